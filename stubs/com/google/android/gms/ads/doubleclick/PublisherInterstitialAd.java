package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import standin.AdFields;

/**
 * Stand-in of the Google Mobile Ads SDK's Ad Manager interstitial, which can't be had here:
 * loadAd reports loaded at once (a blank ad unit id fails as an invalid request).
 */
public class PublisherInterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * With no listener nothing loads here; the real ad still loads.
     */
    public void loadAd(PublisherAdRequest request) {
        if (adListener == null) {
            return;
        }
        if (AdFields.isValid(adUnitId)) {
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }
}
