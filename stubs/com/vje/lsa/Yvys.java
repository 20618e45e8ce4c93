package com.vje.lsa;

import android.content.Context;

/**
 * Stand-in of the Mobojoy SDK's entry point, which can't be had here: it records that it was
 * started.
 */
public class Yvys {

    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
