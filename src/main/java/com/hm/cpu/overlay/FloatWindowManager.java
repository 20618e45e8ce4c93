package com.hm.cpu.overlay;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * The one floating window over other apps; the result screens take it down.
 */
public class FloatWindowManager {

    private static final FloatWindowManager instance = new FloatWindowManager();

    private View floatView;

    public static FloatWindowManager getInstance() {
        return instance;
    }

    /**
     * Calling this when no window is shown does nothing.
     */
    public void dismiss() {
        if (floatView != null) {
            ((WindowManager) floatView.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(floatView);
            // Cleared so that a second dismiss does not try to remove a view that is no longer
            // attached, which WindowManager rejects.
            floatView = null;
        }
    }
}
