package com.facebook.ads;

/**
 * Stand-in of Facebook Audience Network, which can't be had here: what an ad reports.
 */
public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
