package com.elvodex.sdk;

import android.app.Application;
import android.view.View;

/**
 * Stand-in of the swipe launcher SDK, which can't be had here: it keeps whether swipe is enabled
 * (active once initialised and enabled) and the view the app hands it for its window. Its swipe
 * service never runs here, so it is never ready. Initialising again without a listener keeps the
 * listener it has.
 */
public class SwipeManager {

    private static SwipeManager instance;

    private Application application;
    private Object listener;
    private boolean enabled = true;
    private View touchView;

    public static synchronized SwipeManager getInstance() {
        if (instance == null) {
            instance = new SwipeManager();
        }
        return instance;
    }

    public void initWithListener(Application application, Object listener) {
        this.application = application;
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setSwipeEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActive() {
        return application != null && enabled;
    }

    public boolean isServiceReady() {
        return false;
    }

    public void handleTouchView(View view) {
        touchView = view;
    }

    public View getTouchView() {
        return touchView;
    }
}
