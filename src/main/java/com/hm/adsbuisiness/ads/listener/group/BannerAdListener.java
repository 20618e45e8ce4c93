/*
 * Load, failure and click events from a BaseBannerAdapter; the failure event adds an int code and
 * a description.
 */
package com.hm.adsbuisiness.ads.listener.group;

import com.hm.adsbuisiness.ads.banner.BaseBannerAdapter;

public interface BannerAdListener {

    void onLoaded(BaseBannerAdapter baseBannerAdapter);

    void onFailed(BaseBannerAdapter baseBannerAdapter, int errorCode, String errorDesc);

    void onClicked(BaseBannerAdapter baseBannerAdapter);

}
