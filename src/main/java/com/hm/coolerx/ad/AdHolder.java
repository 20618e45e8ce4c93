/*
 * Holds one AdItem in a mutable field, which stays null until setAd stores one.
 */
package com.hm.coolerx.ad;

import com.hm.ad.pool.AdItem;
import com.hm.coolerx.CoolerApp;

public class AdHolder {
    private AdItem ad;

    public AdHolder(CoolerApp app) {
    }

    public AdItem getAd() {
        return ad;
    }

    public void setAd(AdItem ad) {
        this.ad = ad;
    }
}
