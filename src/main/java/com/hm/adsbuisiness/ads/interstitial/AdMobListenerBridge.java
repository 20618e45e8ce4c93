package com.hm.adsbuisiness.ads.interstitial;

import com.hm.adsbuisiness.ads.banner.BaseBannerAdapter;
import com.hm.adsbuisiness.ads.listener.chain.AdEventListener;
import com.hm.adsbuisiness.ads.listener.group.BannerAdListener;
import com.hm.adsbuisiness.model.AdUnit;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Turns the AdMob SDK's AdListener callbacks for an interstitial into AdEventListener events, and
 * for a banner into BannerAdListener events. The SDK keeps the AdListener it got when the ad was
 * made, so the listener behind it can be replaced.
 */
public class AdMobListenerBridge implements InvocationHandler {

    private final AdUnit ad;
    private Object listener;

    public AdMobListenerBridge(AdUnit ad) {
        this.ad = ad;
    }

    void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * An AdListener of the SDK that reports to the current listener, or null without the SDK.
     */
    public Object asAdListener() {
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
        // With no listener set, every callback is dropped.
        if (listener == null) {
            return null;
        }
        // The ad's type, not the listener's, picks the event set. A banner's bridge must hold a
        // BannerAdListener, or the cast throws ClassCastException.
        if (ad instanceof BaseBannerAdapter) {
            BannerAdListener banner = (BannerAdListener) listener;
            switch (method.getName()) {
                case "onAdLoaded":
                    banner.onLoaded((BaseBannerAdapter) ad);
                    break;
                case "onAdFailedToLoad":
                    // args[0] is the SDK's error code. The message is always empty.
                    banner.onFailed((BaseBannerAdapter) ad, (Integer) args[0], "");
                    break;
                case "onAdClicked":
                    banner.onClicked((BaseBannerAdapter) ad);
                    break;
            }
            // Banners ignore opened and closed callbacks.
            return null;
        }
        AdEventListener events = (AdEventListener) listener;
        // Any ad that is not a banner must be an InterstitialAd here.
        InterstitialAd interstitial = (InterstitialAd) ad;
        switch (method.getName()) {
            case "onAdLoaded":
                events.onLoaded(interstitial);
                break;
            case "onAdFailedToLoad":
                events.onFailed(interstitial, (Integer) args[0], "");
                break;
            // Opening the ad counts as its show.
            case "onAdOpened":
                events.onShown(interstitial);
                break;
            case "onAdClicked":
                events.onClicked(interstitial);
                break;
            case "onAdClosed":
                events.onClosed(interstitial);
                break;
        }
        return null;
    }
}
