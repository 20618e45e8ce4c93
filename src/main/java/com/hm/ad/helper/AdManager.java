package com.hm.ad.helper;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Lets an ad screen show over the lock screen.
 */
public class AdManager {

    /**
     * With locked true the activity's window shows over the keyguard; false leaves it as it is.
     */
    public static void applyLockFlag(Activity activity, boolean locked) {
        if (locked) {
            // getWindow needs an attached activity, so call this from onCreate or later.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }
}
