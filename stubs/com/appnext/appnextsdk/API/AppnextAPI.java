package com.appnext.appnextsdk.API;

import android.content.Context;

import java.util.ArrayList;

import standin.AdFields;

/**
 * Stand-in of the Appnext SDK, which can't be had here: loadAds hands the requested number of
 * ads to the listener at once (a blank placement id fails); clicks open nothing.
 */
public class AppnextAPI {

    private final String placementId;
    private AppnextAdListener listener;

    public AppnextAPI(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AppnextAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(AppnextAdRequest request) {
        if (listener == null) {
            return;
        }
        if (!AdFields.isValid(placementId)) {
            listener.onError("No Ads");
            return;
        }
        ArrayList<AppnextAd> ads = new ArrayList<AppnextAd>();
        for (int i = 0; i < request.count; i++) {
            ads.add(new AppnextAd(placementId));
        }
        listener.onAdsLoaded(ads);
    }

    public void adImpression(AppnextAd ad) {
    }

    public void adClicked(AppnextAd ad) {
    }

    public void privacyClicked(AppnextAd ad) {
    }

    public interface AppnextAdListener {

        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }
}
