/*
 * Records the result of ad list filtering. loadAds keeps the list and scans its units to set one
 * flag per ad network, while the caller, swipe and weather placements are stored separately
 * through setters. The flags start false and loadAds only ever sets them to true, so after several
 * loads they reflect every list loaded so far.
 */
package com.hm.adsbuisiness.state;

import android.text.TextUtils;

import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.ads.config.DuSwipePlacement;
import com.hm.adsbuisiness.ads.weather.WeatherAdGroup;
import com.hm.adsbuisiness.model.duCaller.DuCallerPlacement;
import com.hm.adsbuisiness.adapter.DuNativeAdWrapper;

import java.util.List;

public class AdListState {
	private List<ChannelConfig> adList;
	private boolean hasDaAds = false;
	private boolean hasMjAds = false;
	private boolean hasAmAds = false;
	private boolean hasMpAds = false;
	
	/**
	 * loadAds never touches these three placements; they stay null until their setters run.
	 */
	private DuCallerPlacement callerPlacement;
	private DuSwipePlacement swipePlacement;
	private WeatherAdGroup weatherAdGroup;

	/**
	 * Null channels and channels with null items are skipped, but every unit inside must have a
	 * non-null network name, since equals is called on it. For example, a DuNativeAdWrapper named
	 * "am_new" with a non-empty subtype sets both hasDaAds and hasAmAds, while an unknown name
	 * sets nothing.
	 */
	public void loadAds(List<ChannelConfig> adList) {
		this.adList = adList;
		for (ChannelConfig adInfo : adList) {
			if (adInfo != null && adInfo.getItems() != null) {
				for (AdUnit adItem : adInfo.getItems()) {
					if (adItem.getNetworkName().equals("da")
							|| adItem.getNetworkName().equals("am_new")) {
						hasDaAds = true;
						if (adItem instanceof DuNativeAdWrapper) {
							String subTypeStr = ((DuNativeAdWrapper) adItem)
									.getAdSubtype();
							if (!TextUtils.isEmpty(subTypeStr)) {
								hasAmAds = true;
							}
						}
					} else if (adItem.getNetworkName().equals("mj")) {
						hasMjAds = true;
					} else if (adItem.getNetworkName().equals("am")) {
						hasAmAds = true;
					} else if (adItem.getNetworkName().equals("mp")) {
						hasMpAds = true;
					}
				}
			}
		}
	}
	
	public boolean getHasDaAds() {
		return hasDaAds;
	}
	
	public boolean getHasMjAds() {
		return hasMjAds;
	}
	
	public boolean getHasAmAds() {
		return hasAmAds;
	}
	
	public boolean getHasMpAds() {
		return hasMpAds;
	}
	
	public List<ChannelConfig> getAdList() {
		return adList;
	}
	
	public void setCallerPlacement(DuCallerPlacement callerPlacement) {
		this.callerPlacement = callerPlacement;
	}
	
	public void setSwipePlacement(DuSwipePlacement swipePlacement) {
		this.swipePlacement = swipePlacement;
	}
	
	public void setWeatherAdGroup(WeatherAdGroup weatherAdGroup) {
		this.weatherAdGroup = weatherAdGroup;
	}
	
	public DuCallerPlacement getCallerPlacement() {
		return this.callerPlacement;
	}
	
	public DuSwipePlacement getSwipePlacement() {
		return this.swipePlacement;
	}
	
	public WeatherAdGroup getWeatherAdGroup() {
		return this.weatherAdGroup;
	}
}
