/*
 * Holds the AdmobInterstitialAd units of a channel config and returns them as a new List<AdUnit>
 * copy; it has no load or event logic. setInterstitials must run before getItems, whose addAll
 * needs a non-null list.
 */
package com.hm.adsbuisiness.ads.interstitial;

import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.model.ChannelConfig;

import java.util.ArrayList;
import java.util.List;

public class InterstitialPlacement extends ChannelConfig {
    private List<AdmobInterstitialAd> interstitials;

    public InterstitialPlacement(long id) {
        super(id);
    }

    @Override
    public List<AdUnit> getItems() {
        List<AdUnit> adUnits = new ArrayList<>();
        adUnits.addAll(interstitials);
        return adUnits;
    }

    public void setInterstitials(List<AdmobInterstitialAd> interstitials) {
        this.interstitials = interstitials;
    }
}
