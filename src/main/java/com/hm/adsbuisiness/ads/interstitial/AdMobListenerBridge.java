package com.hm.adsbuisiness.ads.interstitial;

import com.hm.adsbuisiness.ads.listener.chain.AdEventListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Turns the AdMob SDK's AdListener callbacks for an interstitial into AdEventListener events.
 */
class AdMobListenerBridge implements InvocationHandler {

    private final InterstitialAd ad;
    private final AdEventListener listener;

    private AdMobListenerBridge(InterstitialAd ad, AdEventListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    /**
     * An AdListener of the SDK that reports to listener, or null without the SDK.
     */
    static Object create(InterstitialAd ad, AdEventListener listener) {
        try {
            Class<?> adListenerClass = Class.forName("com.google.android.gms.ads.AdListener");
            return Proxy.newProxyInstance(adListenerClass.getClassLoader(), new Class[]{adListenerClass},
                    new AdMobListenerBridge(ad, listener));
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
