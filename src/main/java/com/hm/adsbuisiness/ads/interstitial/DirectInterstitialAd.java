/*
 * An interstitial unit with no SDK behind it. load sets loadState to 9001 and at once reports
 * onLoaded to the listener, if one is set. The unit id and the extra info string are fixed at
 * construction.
 */
package com.hm.adsbuisiness.ads.interstitial;

import com.hm.adsbuisiness.ads.listener.chain.AdEventListener;
import com.hm.adsbuisiness.service2.AdException;

public class DirectInterstitialAd extends InterstitialAd {
    private String adUnitId;
    private String extraInfo;
    private AdEventListener listener;
    final String reasonKey = "reason";
    final String homeKeyValue = "homekey";

    public DirectInterstitialAd(String adUnitId, String extraInfo) {
        this.adUnitId = adUnitId;
        this.extraInfo = extraInfo;
    }

    @Override
    public String getNetworkName() {
        return "direct";
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void load() throws AdException {
        super.load();
        // Without a listener set before load, the onLoaded call is lost, because nothing replays
        // it later.
        if (listener != null) {
            listener.onLoaded(DirectInterstitialAd.this);
        }
    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() throws AdException {

    }
}
