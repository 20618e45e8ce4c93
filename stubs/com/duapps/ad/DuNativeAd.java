package com.duapps.ad;

import android.content.Context;
import android.view.View;

import java.util.List;

import standin.AdFields;

/**
 * Stand-in of the DU ad SDK's native ad, which can't be had here: load and fill report loaded at
 * once (a placement id of 0 or below fails as an invalid request), the fields come from the
 * placement id, and a click on a registered view is reported and opens nothing.
 */
public class DuNativeAd {

    private final String pid;
    private DuAdListener listener;

    public DuNativeAd(Context context, int pid, int cacheSize) {
        this.pid = String.valueOf(pid);
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener == null) {
            return;
        }
        if (Integer.parseInt(pid) <= 0) {
            listener.onError(this, new AdError(AdFields.INVALID_REQUEST, "invalid placement " + pid));
        } else {
            listener.onAdLoaded(this);
        }
    }

    public void fill() {
        load();
    }

    public String getTitle() {
        return AdFields.title(pid);
    }

    public String getShortDesc() {
        return AdFields.body(pid);
    }

    public String getIconUrl() {
        return AdFields.imageUrl(pid, "icon");
    }

    public String getImageUrl() {
        return AdFields.imageUrl(pid, "image");
    }

    public String getCallToAction() {
        return AdFields.callToAction(pid);
    }

    public int getAdChannelType() {
        return 1;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(DuNativeAd.this);
                }
            }
        });
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            registerViewForInteraction(clickable);
        }
    }

    public void destory() {
        listener = null;
    }
}
