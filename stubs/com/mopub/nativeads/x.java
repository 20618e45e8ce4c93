package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.AdFields;

/**
 * Stand-in of the MoPub SDK, which can't be had here: a loaded native ad. Its texts come from
 * the ad unit id; its view comes from the first renderer registered.
 */
public class x {

    private final String adUnitId;
    private final Vc renderer;
    private A listener;

    x(String adUnitId, Vc renderer) {
        this.adUnitId = adUnitId;
        this.renderer = renderer;
    }

    public String getTitle() {
        return AdFields.title(adUnitId);
    }

    public String getText() {
        return AdFields.body(adUnitId);
    }

    public void setMoPubNativeEventListener(A listener) {
        this.listener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        View view = renderer.createAdView(context, parent);
        renderer.renderAdView(view, this);
        return view;
    }

    /** Fills view, logs the impression and reports clicks on it. */
    void bind(View view) {
        renderer.renderAdView(view, this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        if (listener != null) {
            listener.onImpression(view);
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface A {

        void onImpression(View view);

        void onClick(View view);
    }
}
