package com.calsalin.weather.base;

import android.util.Log;

/**
 * Logging of the weather code, only while ApiConfig.isDebug is on.
 */
public class Logger {

    public static void log(String tag, String message) {
        if (ApiConfig.isDebug) {
            Log.d(tag, message);
        }
    }
}
