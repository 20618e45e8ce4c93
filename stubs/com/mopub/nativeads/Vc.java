package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in of the MoPub SDK, which can't be had here (the callers reach it under its shrunk
 * names): a renderer that makes an ad's view and fills it.
 */
public interface Vc {

    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, x ad);
}
