package com.hm.adsbuisiness.ads.interstitial;

import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.ads.listener.chain.AdEventListener;
import com.hm.adsbuisiness.service2.AdException;

/**
 * Base for interstitial units. load sets loadState to 9001; the shown subclasses call super.load()
 * before their SDK work, and their callbacks later set 9003 or 9004.
 */
public abstract class InterstitialAd extends AdUnit {

    public void load() throws AdException {
        loadState = 9001;
    }

    public abstract void setListener(AdEventListener listener);

    public abstract String getAdUnitId();

    public abstract void destroy() throws AdException;

}
