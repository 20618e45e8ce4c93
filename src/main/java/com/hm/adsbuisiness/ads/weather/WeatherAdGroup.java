/*
 * Channel configuration for WeatherAd units. getItems copies the list into a new AdUnit list.
 * initWeather uses only the first ad: it parses that ad's city id as an int and calls a static
 * init(Application, int) on a weather class found by reflection. Failures are rethrown as
 * AdException. setAds must be called before either method.
 */
package com.hm.adsbuisiness.ads.weather;

import android.app.Application;

import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.service2.AdException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WeatherAdGroup extends ChannelConfig {

	private List<WeatherAd> ads;
	

	public WeatherAdGroup(long limitSecond) {
		super(limitSecond);
	}
	
	public void setAds(List<WeatherAd> ads){
		this.ads = ads;
	}
	

	@Override
	public List<AdUnit> getItems() {
		List<AdUnit> items = new ArrayList<AdUnit>();
		items.addAll(ads);
		return items;
	}
	
	public void initWeather(Application app) throws AdException{
		// Sits outside the try, so an empty list throws IndexOutOfBoundsException unwrapped, and a
		// null list throws NullPointerException.
		WeatherAd ad = ads.get(0);
		try{
			Class<?> weatherClass = Class.forName("com.calsalin.weather.DapWeather");
			Method initMethod = weatherClass.getMethod("init", new Class<?>[]{ Application.class, int.class });
			// A null receiver calls the static method; a non-numeric city id throws
			// NumberFormatException inside the try and so becomes an AdException.
			initMethod.invoke(null, app, Integer.valueOf(ad.getCityId()));
		} catch (Exception e) {
			e.printStackTrace();
			// The group's id, not the ad's, goes first, with the ad's network name "da".
			AdException ex = new AdException(String.valueOf(id), ad.getNetworkName(), e.getMessage());
			ex.setDetail("DapWeather init fail");
			throw ex;
		}
	}

}
