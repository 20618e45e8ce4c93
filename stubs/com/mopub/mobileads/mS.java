package com.mopub.mobileads;

import android.content.Context;

import standin.AdFields;

/**
 * Stand-in of the MoPub SDK's interstitial, which can't be had here (the callers reach it under
 * its shrunk name): load reports loaded at once (a blank ad unit id fails); show reports shown
 * and shows nothing.
 */
public class mS {

    private final String adUnitId;
    private A listener;
    private boolean loaded;

    public mS(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
    }

    public void setUserDataKeywords(String keywords) {
    }

    public void setInterstitialAdListener(A listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = AdFields.isValid(adUnitId);
        if (listener != null) {
            if (loaded) {
                listener.onInterstitialLoaded(this);
            } else {
                listener.onInterstitialFailed(this, "INVALID_REQUEST_URL");
            }
        }
    }

    public void show() {
        if (loaded && listener != null) {
            listener.onInterstitialShown(this);
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface A {

        void onInterstitialLoaded(mS interstitial);

        void onInterstitialFailed(mS interstitial, Object errorCode);

        void onInterstitialShown(mS interstitial);

        void onInterstitialClicked(mS interstitial);

        void onInterstitialDismissed(mS interstitial);
    }
}
