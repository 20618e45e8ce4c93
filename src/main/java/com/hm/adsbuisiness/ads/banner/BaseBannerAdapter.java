package com.hm.adsbuisiness.ads.banner;

import android.view.View;

import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.service2.AdException;

public abstract class BaseBannerAdapter extends AdUnit{

		
	public abstract void setListener(Object listener);
	
	public abstract View getView();
	
	/**
	 * Subclasses call this first, so every load resets loadState to 9001 before any result arrives.
	 */
	public void load() throws AdException {
        loadState = 9001;
    };
	
	public abstract void destroy() throws AdException;
}
