package com.etap;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the Etap SDK, which can't be had here: the ads of a load. Registering a view shows
 * the ad; a click on it is reported and opens nothing.
 */
public class AdContainer {

    private final List<Ad> ads = new ArrayList<Ad>();
    private final IAdListener listener;

    AdContainer(String placementId, int count, IAdListener listener) {
        for (int i = 0; i < count; i++) {
            ads.add(new Ad(placementId));
        }
        this.listener = listener;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void registerView(View view, Ad ad) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        listener.onAdShowed();
    }
}
