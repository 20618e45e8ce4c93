package com.hm.ad.adscene;

import android.app.Activity;
import android.view.WindowManager;

/**
 * A full-screen screen that shows the ad a scene has loaded; adScene is the scene's slot.
 */
public abstract class InterstitialActivity extends Activity {

    protected int adScene;
    protected AdScene scene;

    protected void initView() {
        // Hides the status bar so the ad covers the whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Each screen decides how it closes itself.
     */
    public abstract void close();
}
