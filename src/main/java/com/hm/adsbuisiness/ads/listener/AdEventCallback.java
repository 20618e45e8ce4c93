/*
 * A callback with start and success steps for loading and showing, plus onClose; the success steps
 * carry an untyped data object.
 */
package com.hm.adsbuisiness.ads.listener;

public interface AdEventCallback {
    void onLoadStart();

    void onLoadSuccess(Object data);

    void onShowStart();

    void onShowSuccess(Object data);

    void onClose();
}
