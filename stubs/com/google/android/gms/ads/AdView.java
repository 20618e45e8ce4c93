package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import standin.AdFields;

/**
 * Stand-in of the Google Mobile Ads SDK's banner, which can't be had here: loadAd shows the ad's
 * title at once and reports loaded (a blank ad unit id fails as an invalid request); a click is
 * reported and opens nothing.
 */
public class AdView extends TextView {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The size goes unchecked here; the real view throws IllegalStateException if size or ad unit
     * id is unset.
     */
    public void loadAd(AdRequest request) {
        if (!AdFields.isValid(adUnitId)) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }
        setText(AdFields.title(adUnitId));
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void destroy() {
        adListener = null;
    }
}
