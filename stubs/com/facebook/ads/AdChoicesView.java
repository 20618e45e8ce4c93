package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in of Facebook Audience Network's ad choices badge, which can't be had here: it reads
 * "AdChoices".
 */
public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAd ad) {
        super(context);
        setText("AdChoices");
    }
}
