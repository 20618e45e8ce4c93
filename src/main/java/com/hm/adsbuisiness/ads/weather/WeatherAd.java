/*
 * AdUnit carrying a city id and city name, set in the constructor and read through getters, with
 * network name "da"; WeatherAdGroup parses the city id as an int.
 */
package com.hm.adsbuisiness.ads.weather;

import com.hm.adsbuisiness.model.AdUnit;

public class WeatherAd extends AdUnit{

	private String cityId;
	private String cityName;
	
	public WeatherAd(String cityId, String cityName) {
		super();
		this.cityId = cityId;
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}
	
	public String getCityName() {
		return cityName;
	}
	
	@Override
	public String getNetworkName() {
		return "da";
	}

}
