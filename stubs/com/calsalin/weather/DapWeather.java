package com.calsalin.weather;

import android.app.Application;

/**
 * Stand-in of the weather SDK's entry point, which can't be had here: it keeps the city it was
 * started for.
 */
public class DapWeather {

    private static int cityId;

    public static void init(Application application, int id) {
        cityId = id;
    }

    public static int getCityId() {
        return cityId;
    }
}
