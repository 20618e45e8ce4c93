package com.duapps.ad;

/**
 * Stand-in of the DU ad SDK, which can't be had here: what a native ad reports.
 */
public interface DuAdListener {

    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}
