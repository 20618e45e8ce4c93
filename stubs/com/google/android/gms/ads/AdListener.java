package com.google.android.gms.ads;

/**
 * Stand-in of the Google Mobile Ads SDK, which can't be had here: what an ad reports. The callers
 * implement it through java.lang.reflect.Proxy, so here it is an interface.
 */
public interface AdListener {

    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
