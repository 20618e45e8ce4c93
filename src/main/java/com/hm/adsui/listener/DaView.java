package com.hm.adsui.listener;

import android.content.Context;

/**
 * The full-screen view of a native ad that is not AdMob's.
 */
public class DaView extends AdSceneViewBase {

    /**
     * Adds nothing of its own; layout and binding come from AdSceneViewBase.
     */
    public DaView(Context context) {
        super(context);
    }
}
