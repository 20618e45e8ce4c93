/*
 * Holds an ad unit id and a source key fixed at construction and reports the network name "da". It
 * has no load or listener logic.
 */
package com.hm.adsbuisiness.ads.config;

import com.hm.adsbuisiness.model.AdUnit;

public class DuSwipeAd extends AdUnit {
    private String adUnitId;
    private String adSourceKey;

    public DuSwipeAd(String adUnitId, String sourceKey) {
        this.adUnitId = adUnitId;
        this.adSourceKey = sourceKey;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdSourceKey() {
        return adSourceKey;
    }

    @Override
    public String getNetworkName() {
        return "da";
    }
}
