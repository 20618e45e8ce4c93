/*
 * Holds process-wide, mutable API settings that any code can read directly. setEnvironment
 * switches the base URL and both flags together for "prod" or for "dev"/"test"; any other value,
 * null included, leaves them unchanged.
 */
package com.calsalin.weather.base;

public class ApiConfig {
    public static String baseUrl = "http://api.accuweather.com/";
    public static boolean isDebug = false;
    public static boolean isProd = true;

    public static void setEnvironment(String environment) {
        if ("prod".equals(environment)) {
            baseUrl = "http://api.accuweather.com/";
            isDebug = false;
            isProd = true;
        } else if ("dev".equals(environment) || "test".equals(environment)) {
            baseUrl = "http://apidev.accuweather.com/";
            isDebug = true;
            isProd = false;
        }
    }
}
