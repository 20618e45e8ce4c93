package com.hm.adsui.listener;

import android.content.Context;

/**
 * The full-screen view of an AdMob native ad.
 */
public class AdMobView extends AdSceneViewBase {

    /**
     * Adds nothing of its own; layout and binding come from AdSceneViewBase.
     */
    public AdMobView(Context context) {
        super(context);
    }
}
