/*
 * Events a NativeAd2 reports, each naming the adapter; onFailed adds a code and a text, and
 * onCached adds an error string.
 */
package com.hm.adsbuisiness.ads.listener.display;

import com.hm.adsbuisiness.adapter.NativeAd2;

public interface NativeAdListener {

    void onLoaded(NativeAd2 adapter);

    void onFailed(NativeAd2 adapter, int errCode, String errDesp);

    void onCached(NativeAd2 adapter, String error);

    void onShown(NativeAd2 adapter);

    void onClicked(NativeAd2 adapter);

}
