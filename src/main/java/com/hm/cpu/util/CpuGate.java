package com.hm.cpu.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the module may put up a notice: not while the user has turned the app's notifications off.
 */
public class CpuGate {

    /**
     * False while the user has switched the app's notifications off; then no notice goes up.
     */
    public static boolean isAllowed(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
