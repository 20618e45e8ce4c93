package com.google.android.gms.ads.mediation.customevent;

/**
 * Stand-in of the Google Mobile Ads SDK, which can't be had here: what an interstitial custom event reports.
 */
public interface CustomEventInterstitialListener {

    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
