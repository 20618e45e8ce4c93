package com.duapps.ad.base;

import android.content.Context;

/**
 * Stand-in of the DU ad SDK's entry point, which can't be had here: it keeps the placement config
 * it was started with.
 */
public class DuAdNetwork {

    private static String config;

    public static void init(Context context, String placementConfig) {
        config = placementConfig;
    }

    public static String getConfig() {
        return config;
    }
}
