package com.hm.adsbuisiness.ads.banner;

import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.service2.AdException;

import java.util.ArrayList;
import java.util.List;

/**
 * setAds must be called before getItems, since addAll on a null list throws NullPointerException.
 */
public class AdapterGroup extends ChannelConfig {

	private List<BaseBannerAdapter> ads;
	
	private BaseBannerAdapter current;

	public AdapterGroup(long limitSecond) {
		super(limitSecond);
	}
	
	@Override
	public List<AdUnit> getItems() {
		List<AdUnit> items = new ArrayList<AdUnit>();
		items.addAll(ads);
		return items;
	}
	
	/**
	 * Destroys the showing banner, the first one when none shows yet, and loads the next one in
	 * the list, wrapping round. Failures are ignored. An empty list throws
	 * IndexOutOfBoundsException.
	 */
	public void rotate(){
		if(ads != null){
			try {
				if(current == null){
					current = ads.get(0);
				}
				current.destroy();
				current = ads.get((ads.indexOf(current) + 1) % ads.size());
				current.load();
			} catch (AdException e) {
			}
		}
	}
	
	public void setAds(List<BaseBannerAdapter> ads){
		this.ads = ads;
	}
		
}
