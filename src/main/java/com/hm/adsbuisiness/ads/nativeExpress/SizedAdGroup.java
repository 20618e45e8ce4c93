/*
 * Channel configuration holding SizedAdapterGroup units. getItems copies them into a new AdUnit
 * list on each call, and throws NullPointerException if setAds has not supplied a list.
 */
package com.hm.adsbuisiness.ads.nativeExpress;

import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.model.ChannelConfig;

import java.util.ArrayList;
import java.util.List;

public class SizedAdGroup extends ChannelConfig {

	private List<SizedAdapterGroup> ads;

	public SizedAdGroup(long limitSecond) {
		super(limitSecond);
	}

	@Override
	public List<AdUnit> getItems() {
		List<AdUnit> items = new ArrayList<AdUnit>();
		items.addAll(ads);
		return items;
	}

	public void setAds(List<SizedAdapterGroup> ads) {
		this.ads = ads;
	}

}
