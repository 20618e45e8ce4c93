package com.hm.adsbuisiness.ads.listener.display;

import com.hm.adsbuisiness.adapter.NativePlacement;

/**
 * Placement-level native events. onFailed identifies the unit by item name and placement id
 * instead of a placement object.
 */
public interface AdLoadListener {

    void onLoaded(NativePlacement placement);

    void onCached(NativePlacement placement, String error);

    void onFailed(String itemName, String placementId, int errCode, String errDesp);

    void onShown(NativePlacement placement);

    void onClicked(NativePlacement placement);

}
