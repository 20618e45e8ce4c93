/*
 * A channel-configured ad entry that owns a list of ad units. It can look up a native unit by
 * network name and load or destroy every unit, choosing the call by the unit's concrete type.
 * items stays null until setItems is called, so the loops need it set first.
 */
package com.hm.adsbuisiness.model;

import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsbuisiness.ads.banner.AdMobBannerAdapter;
import com.hm.adsbuisiness.ads.interstitial.InterstitialAd;
import com.hm.adsbuisiness.adapter.NativeAd2;

import java.util.ArrayList;
import java.util.List;

public class AdItem extends ChannelConfig  {

	private ArrayList<AdUnit> items;

	public AdItem(long id) {
		super(id);
	}

	@Override
	public List<AdUnit> getItems() {
		return items;
	}

	public void setItems(ArrayList<AdUnit> items) {
		this.items = items;
	}

	/**
	 * Returns the first unit whose network name matches and which is a NativeAd2; a matching name
	 * on another unit type is skipped, and no match gives null.
	 */
	public NativeAd2 findItem(String adName) {
		for (AdUnit item : items) {
			if (item.getNetworkName().equals(adName) && item instanceof NativeAd2) {
				return (NativeAd2) item;
			}
		}
		return null;
	}

	/**
	 * Units of any other type are skipped, and the first AdException thrown stops the loads still
	 * pending.
	 */
	public void refreshItems() throws AdException {
		for (AdUnit item : items) {
			if (item instanceof NativeAd2) {
				((NativeAd2) item).loadAd();
			} else if (item instanceof AdMobBannerAdapter) {
				((AdMobBannerAdapter) item).load();
			} else if (item instanceof InterstitialAd) {
				((InterstitialAd)item).load();
			}
		}
	}

	/**
	 * Destroys the same unit types that refreshItems loads; the first AdException stops the loop.
	 */
	public void destroy() throws AdException {
		for (AdUnit item : items) {
			if (item instanceof NativeAd2) {
				((NativeAd2) item).destroy();
			} else if (item instanceof AdMobBannerAdapter) {
				((AdMobBannerAdapter) item).destroy();
			} else if (item instanceof InterstitialAd) {
				((InterstitialAd)item).destroy();
			}
		}
	}

}
