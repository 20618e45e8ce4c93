package com.hm.coolerx.ui.effect;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The app's screen style: content drawn under a translucent status bar.
 */
public class ActivityHelper {

    public static void setup(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * The same style on a screen that also keeps the display on for the given seconds.
     */
    public static void setup(Activity activity, int seconds) {
        setup(activity);
        final Window window = activity.getWindow();
        // The screen stays on only until the delayed clear below runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }, seconds * 1000L);
    }
}
