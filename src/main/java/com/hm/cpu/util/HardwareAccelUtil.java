package com.hm.cpu.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;

public class HardwareAccelUtil {

    /**
     * Whether the window the view is created for draws with hardware acceleration, so that it can
     * be asked before the view is attached.
     */
    public static boolean isHardwareAccelerated(View view) {
        Context context = view.getContext();
        // Unwrap context wrappers until an Activity turns up; its window flags are set before the
        // view attaches.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            int flags = ((Activity) context).getWindow().getAttributes().flags;
            return (flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
        }
        // No Activity behind the context: ask the view itself, which reports false until it is
        // attached.
        return view.isHardwareAccelerated();
    }
}
