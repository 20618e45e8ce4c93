package com.calsalin.weather.bean.currentconditions;

import com.google.gson.annotations.SerializedName;

/**
 * The weather now, as the weather service sends it: its text and the temperature in Celsius.
 */
public class CurrentCondition {

    @SerializedName("WeatherText")
    public String weatherText;

    @SerializedName("Temperature")
    public Temperature temperature;

    public static class Temperature {
        @SerializedName("Metric")
        public Value metric;
    }

    public static class Value {
        @SerializedName("Value")
        public double value;
    }
}
