package com.calsalin.weather.bean.locations;

import com.google.gson.annotations.SerializedName;

/**
 * A place the weather is for, as the weather service sends it.
 */
public class Location {

    @SerializedName("Key")
    public String key;

    @SerializedName("LocalizedName")
    public String localizedName;
}
