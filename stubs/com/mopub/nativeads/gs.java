package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in of the MoPub SDK, which can't be had here: binds a loaded native ad to a view.
 */
public class gs {

    public gs(Context context) {
    }

    public void bindAdView(x ad, View view) {
        ad.bind(view);
    }
}
