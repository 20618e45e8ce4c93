/*
 * Callback that the ads manager runs each time notifyInitFinished finds setup complete.
 */
package com.hm.ads.sdk;

public interface AdsInitListener {
    void onReady();

}
