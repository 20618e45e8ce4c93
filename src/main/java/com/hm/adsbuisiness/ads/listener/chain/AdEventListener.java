/*
 * Per-unit events that interstitial units send; Interstitial2Placement implements this interface
 * to drive its chain.
 */
package com.hm.adsbuisiness.ads.listener.chain;

import com.hm.adsbuisiness.ads.interstitial.InterstitialAd;

public interface AdEventListener {

    void onFailed(InterstitialAd ad, int errCode, String errDesp);

    void onLoaded(InterstitialAd ad);

    void onShown(InterstitialAd ad);

    void onClicked(InterstitialAd ad);

    void onClosed(InterstitialAd ad);
}
