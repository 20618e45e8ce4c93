package com.calsalin.weather.bean.forecasts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The coming days, as the weather service sends them: each day's date (seconds) and its lowest
 * and highest temperature in Fahrenheit.
 */
public class Forecast {

    @SerializedName("DailyForecasts")
    public List<Day> dailyForecasts;

    public static class Day {
        @SerializedName("EpochDate")
        public long epochDate;

        @SerializedName("Temperature")
        public Range temperature;
    }

    public static class Range {
        @SerializedName("Minimum")
        public Value minimum;

        @SerializedName("Maximum")
        public Value maximum;
    }

    public static class Value {
        @SerializedName("Value")
        public double value;
    }
}
