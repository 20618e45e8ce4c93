/*
 * Receives waterfall outcomes from Interstitial2Placement: onItemFailed for each failed unit, then
 * either onLoaded or onAllFailed, plus show, click and close events.
 */
package com.hm.adsbuisiness.ads.listener.chain;

import com.hm.adsbuisiness.ads.interstitial.Interstitial2Placement;

public interface AdChainListener {
    /**
     * The caller passes the unit's network name as the second argument.
     */
    void onItemFailed(String adUnitId, String items, int errCode, String errDesc);

    void onAllFailed(Interstitial2Placement placement);

    void onLoaded(Interstitial2Placement placement);

    void onShown(Interstitial2Placement placement);

    void onClicked(Interstitial2Placement placement);

    void onClosed(Interstitial2Placement placement);
}
