/*
 * Thin static wrapper that writes error messages to Android's log.
 */
package com.hm.base.android.mob;

import android.util.Log;

public class AppLogger {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
