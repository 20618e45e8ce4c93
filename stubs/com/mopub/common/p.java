package com.mopub.common;

import android.content.Context;

/**
 * Stand-in of the MoPub SDK's entry point, which can't be had here: initialising finishes at once.
 */
public class p {

    private static boolean initialized;

    public static void initializeSdk(Context context, UM configuration, Vs listener) {
        initialized = true;
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }
}
