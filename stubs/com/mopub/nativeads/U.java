package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in of the MoPub SDK, which can't be had here: the static native renderer. It inflates
 * the binder's layout (a plain text view when none was given) and puts the ad's title and text
 * in the bound views.
 */
public class U implements Vc {

    private final nNX binder;

    public U(nNX binder) {
        this.binder = binder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // A missing layout gives a plain text view here, but MoPub always inflates the binder's
        // layout.
        if (binder.layoutId <= 0) {
            return new TextView(context);
        }
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, x ad) {
        View title = view.findViewById(binder.titleId);
        if (title instanceof TextView) {
            ((TextView) title).setText(ad.getTitle());
        } else if (view instanceof TextView) {
            ((TextView) view).setText(ad.getTitle());
        }
        View text = view.findViewById(binder.textId);
        if (text instanceof TextView) {
            ((TextView) text).setText(ad.getText());
        }
    }
}
