package com.calsalin.weather.base;

import android.content.Context;

/**
 * Settings of the weather cache, in the "weather_pref" file.
 */
public class SharedPrefsUtils {

    /**
     * Whether the cache drops rows older than the cutoff; yes until set otherwise.
     */
    public static boolean shouldDeleteExpired(Context context) {
        return context.getSharedPreferences("weather_pref", Context.MODE_PRIVATE).getBoolean("delete_expired", true);
    }
}
