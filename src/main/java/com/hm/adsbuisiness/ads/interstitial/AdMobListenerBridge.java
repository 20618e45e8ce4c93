package com.hm.adsbuisiness.ads.interstitial;

import com.hm.adsbuisiness.ads.listener.chain.AdEventListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Turns the AdMob SDK's AdListener callbacks for an interstitial into AdEventListener events. The
 * SDK keeps the AdListener it got when the ad was made, so the listener behind it can be replaced.
 */
class AdMobListenerBridge implements InvocationHandler {

    private final InterstitialAd ad;
    private AdEventListener listener;

    AdMobListenerBridge(InterstitialAd ad) {
        this.ad = ad;
    }

    void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * An AdListener of the SDK that reports to the current listener, or null without the SDK.
     */
    Object asAdListener() {
        try {
            Class<?> adListenerClass = Class.forName("com.google.android.gms.ads.AdListener");
            return Proxy.newProxyInstance(adListenerClass.getClassLoader(), new Class[]{adListenerClass}, this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (listener == null) {
            return null;
        }
        switch (method.getName()) {
            case "onAdLoaded":
                listener.onLoaded(ad);
                break;
            case "onAdFailedToLoad":
                listener.onFailed(ad, (Integer) args[0], "");
                break;
            case "onAdOpened":
                listener.onShown(ad);
                break;
            case "onAdClicked":
                listener.onClicked(ad);
                break;
            case "onAdClosed":
                listener.onClosed(ad);
                break;
        }
        return null;
    }
}
