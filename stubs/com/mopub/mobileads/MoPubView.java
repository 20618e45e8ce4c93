package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import standin.AdFields;

/**
 * Stand-in of the MoPub SDK's banner, which can't be had here: loadAd shows the ad's title at
 * once and reports loaded (a blank ad unit id fails); a click is reported and opens nothing.
 */
public class MoPubView extends TextView {

    private String adUnitId;
    private A listener;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClicked(MoPubView.this);
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
    }

    public void setUserDataKeywords(String keywords) {
    }

    public void setBannerAdListener(A listener) {
        this.listener = listener;
    }

    /**
     * Ignored: this stub never refreshes, while the real banner reloads on its own while this is
     * on.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void loadAd() {
        if (!AdFields.isValid(adUnitId)) {
            if (listener != null) {
                listener.onBannerFailed(this, "INVALID_REQUEST_URL");
            }
            return;
        }
        setText(AdFields.title(adUnitId));
        if (listener != null) {
            listener.onBannerLoaded(this);
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface A {

        void onBannerLoaded(MoPubView view);

        void onBannerFailed(MoPubView view, Object errorCode);

        void onBannerClicked(MoPubView view);
    }
}
