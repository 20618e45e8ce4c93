/*
 * Drives an interstitial from the com.google.android.gms.ads classes entirely through reflection.
 * The SDK object is created lazily on the first load, using the application context, this unit id
 * and the listener object held at that moment. Later loads reuse that object with a fresh
 * AdRequest. By default the listener is the AdListener from an AdMobListenerBridge, which forwards
 * SDK events to the AdEventListener set on the bridge. Reflective failures in isLoaded, load and
 * show surface as AdException tagged "am".
 */
package com.hm.adsbuisiness.ads.interstitial;

import android.content.Context;

import com.hm.adsbuisiness.ads.listener.chain.AdEventListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.mob.AMApplication;

public class AdmobInterstitialAd extends InterstitialAd {
    private String adUnitId;
    /**
     * Null until the first load creates it; while null, isLoaded returns false and show does
     * nothing.
     */
    private Object interstitialAd;
    /**
     * createInterstitial reads this only once, so a value set through setListener(Object) after
     * the first load never reaches the SDK object.
     */
    private Object listener;
    private final AdMobListenerBridge bridge = new AdMobListenerBridge(this);

    public AdmobInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
        interstitialAd = null;
        listener = bridge.asAdListener();
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "am";
    }

    /**
     * Hands the events to listener through the SDK AdListener made with this ad, so it may be set
     * or replaced at any time; the Object overload below stores an SDK AdListener directly.
     */
    @Override
    public void setListener(AdEventListener listener) {
        bridge.setListener(listener);
    }

    /**
     * The object must be an instance of the SDK AdListener class, or setAdListener fails inside
     * createInterstitial and load throws AdException.
     */
    public void setListener(Object listener) {
        this.listener = listener;
    }

    public boolean isLoaded() throws AdException {
        boolean isLoaded = false;
        if (interstitialAd != null) {
            try {
                isLoaded = (boolean) interstitialAd.getClass().getMethod("isLoaded").invoke(interstitialAd);
            } catch (Exception e) {
                e.printStackTrace();
                throw new AdException(adUnitId, getNetworkName(), e.getMessage());
            }
        }
        return isLoaded;
    }


    @Override
    public void load() throws AdException {
        // Sets loadState to 9001 before any SDK work, so the mark is in place even if a reflective
        // call below throws.
        super.load();
        try {
            createInterstitial();
            // build an AdRequest and load it through reflection
            Object builder = Class.forName("com.google.android.gms.ads.AdRequest$Builder").getConstructor().newInstance();
            Object request = builder.getClass().getMethod("build").invoke(builder);
            // getMethod matches parameter types exactly, so loadAd is found only if it is declared
            // with the request's runtime class.
            interstitialAd.getClass().getMethod("loadAd", request.getClass()).invoke(interstitialAd, request);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(adUnitId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public void destroy() throws AdException {
    }

    /**
     * Does nothing before the first load has created the SDK object, and it does not consult
     * isLoaded.
     */
    public void show() throws AdException {
        if (interstitialAd != null) {
            try {
                interstitialAd.getClass().getMethod("show").invoke(interstitialAd);
            } catch (Exception e) {
                e.printStackTrace();
                throw new AdException(adUnitId, getNetworkName(), e.getMessage());
            }
        }
    }

    private void createInterstitial() throws Exception {
        if (interstitialAd == null) {
            // create the InterstitialAd and set its unit id and listener
            interstitialAd = Class.forName("com.google.android.gms.ads.InterstitialAd")
                    .getConstructor(Context.class)
                    .newInstance(AMApplication.getInstance());
            // getDeclaredMethod finds only methods declared on the class itself, so these calls
            // depend on the SDK class declaring setAdUnitId and setAdListener directly.
            interstitialAd.getClass().getDeclaredMethod("setAdUnitId", String.class)
                    .invoke(interstitialAd, adUnitId);
            Class adListenerClass = Class.forName("com.google.android.gms.ads.AdListener");
            interstitialAd.getClass().getDeclaredMethod("setAdListener", adListenerClass)
                    .invoke(interstitialAd, listener);
        }
    }
}
