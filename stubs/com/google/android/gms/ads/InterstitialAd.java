package com.google.android.gms.ads;

import android.content.Context;

import standin.AdFields;

/**
 * Stand-in of the Google Mobile Ads SDK's interstitial, which can't be had here: loadAd reports
 * loaded at once (a blank ad unit id fails as an invalid request), show reports opened and shows
 * nothing.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = AdFields.isValid(adUnitId);
        if (adListener != null) {
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Stays loaded after showing here; the real ad must be loaded again first.
     */
    public void show() {
        if (loaded && adListener != null) {
            adListener.onAdOpened();
        }
    }
}
