package com.duapps.ad;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in of the DU ad SDK's ad choices badge, which can't be had here: it reads "AdChoices".
 */
public class DuAdChoicesView extends TextView {

    public DuAdChoicesView(Context context, DuNativeAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
