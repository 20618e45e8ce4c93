/*
 * Maps the seven weekday names and the weather notification text to the app's string resources, so
 * the weather code reaches them through this one class instead of R.
 */
package com.calsalin.weather.res;

import com.patentnhtzz.coolexpert.R;

/**
 * The texts the weather code shows, aliasing the app's R constants.
 */
public final class StringResIds {

    /**
     * The weekday names follow in order, Sunday through Saturday.
     */
    public static final int sunday = R.string.sunday;
    public static final int monday = R.string.monday;
    public static final int tuesday = R.string.tuesday;
    public static final int wednesday = R.string.wednesday;
    public static final int thursday = R.string.thursday;
    public static final int friday = R.string.friday;
    public static final int saturday = R.string.saturday;
    public static final int weather_notifaction_info = R.string.weather_notifaction_info;
}
