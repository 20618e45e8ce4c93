package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

import standin.AdFields;

/**
 * Stand-in of Facebook Audience Network's native ad, which can't be had here: loadAd reports
 * loaded at once (a blank placement id fails as an invalid request), the fields come from the
 * placement id, registering a view logs an impression and a click on it is reported and opens
 * nothing.
 */
public class NativeAd implements Ad {

    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener == null) {
            return;
        }
        if (AdFields.isValid(placementId)) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError(AdFields.INVALID_REQUEST, "invalid placement"));
        }
    }

    public void fill() {
        loadAd();
    }

    public String getAdTitle() {
        return AdFields.title(placementId);
    }

    public String getAdBody() {
        return AdFields.body(placementId);
    }

    public String getAdCallToAction() {
        return AdFields.callToAction(placementId);
    }

    public Image getAdIcon() {
        return new Image(AdFields.imageUrl(placementId, "icon"));
    }

    public Image getAdCoverImage() {
        return new Image(AdFields.imageUrl(placementId, "cover"));
    }

    /**
     * Here the impression is logged on registering and a click opens nothing; the real SDK logs it
     * when the ad is seen.
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            registerViewForInteraction(clickable);
        }
    }

    public void destroy() {
        listener = null;
    }

    public static class Image {

        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
