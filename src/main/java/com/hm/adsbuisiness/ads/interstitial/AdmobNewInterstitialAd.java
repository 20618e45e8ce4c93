/*
 * Applies the same reflective pattern as the "am" unit, but uses the doubleclick
 * PublisherInterstitialAd and PublisherAdRequest and reports "am_new". The SDK object is made on
 * the first load with the application context, the unit id and the bridge's AdListener, and it is
 * then reused. Each load builds a new request. Events reach the AdEventListener through the
 * AdMobListenerBridge, so setListener only replaces the bridge's target.
 */
package com.hm.adsbuisiness.ads.interstitial;

import android.content.Context;

import com.hm.adsbuisiness.ads.listener.chain.AdEventListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.mob.AMApplication;

public class AdmobNewInterstitialAd extends InterstitialAd {
    private String adUnitId;
    private Object interstitialAd;
    /**
     * This is always the bridge's AdListener, since this class has no setter that replaces it.
     */
    private Object listener;
    private final AdMobListenerBridge bridge = new AdMobListenerBridge(this);

    public AdmobNewInterstitialAd(String adUnitId) {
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
        return "am_new";
    }

    @Override
    public void setListener(AdEventListener listener) {
        bridge.setListener(listener);
    }

    @Override
    public void load() throws AdException {
        // Marks loadState 9001 even if a reflective step then throws.
        super.load();
        try {
            ensureAdCreated();

            // build a PublisherAdRequest and load it through reflection
            Object builder = Class.forName("com.google.android.gms.ads.doubleclick.PublisherAdRequest$Builder").getConstructor().newInstance();
            Object request = builder.getClass().getMethod("build").invoke(builder);
            // The method is looked up by the request's exact runtime class, so a mismatch surfaces
            // as NoSuchMethodException wrapped in AdException.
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
     * The body runs only while the field is null, so the unit id and listener are bound once per
     * instance.
     */
    private void ensureAdCreated() throws Exception {
        if (interstitialAd == null) {
            // create the PublisherInterstitialAd and set its unit id and listener
            interstitialAd = Class.forName("com.google.android.gms.ads.doubleclick.PublisherInterstitialAd")
                    .getConstructor(Context.class).newInstance(AMApplication.getInstance());
            interstitialAd.getClass().getDeclaredMethod("setAdUnitId", String.class).invoke(interstitialAd, adUnitId);

            Class adListenerClass = Class.forName("com.google.android.gms.ads.AdListener");
            interstitialAd.getClass().getDeclaredMethod("setAdListener", adListenerClass).invoke(interstitialAd, listener);
        }
    }
}
