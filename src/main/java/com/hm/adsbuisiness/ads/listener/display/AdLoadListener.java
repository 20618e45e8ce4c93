/*
 * Display-level events keyed by AdItem, except onFailed, which names the item and placement as
 * strings along with a code and text.
 */
package com.hm.adsbuisiness.ads.listener.display;

import com.hm.adsbuisiness.model.AdItem;

public interface AdLoadListener {

    void onLoaded(AdItem placement);

    void onCached(AdItem placement, String error);

    void onFailed(String itemName, String placementId, int errCode, String errDesp);

    void onShown(AdItem placement);

    void onClicked(AdItem placement);

}
