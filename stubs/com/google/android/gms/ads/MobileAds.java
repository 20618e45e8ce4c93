package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in of the Google Mobile Ads SDK's entry point, which can't be had here: it keeps the app
 * id it was started with.
 */
public class MobileAds {

    private static String appId;

    /**
     * Only keeps the id; the real call starts the SDK.
     */
    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    public static String getAppId() {
        return appId;
    }
}
