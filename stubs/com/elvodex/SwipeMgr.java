package com.elvodex;

import android.app.Application;

import com.elvodex.sdk.SwipeManager;

/**
 * Stand-in of the swipe launcher SDK's start-up side, which can't be had here (the app reaches it
 * by reflection); it is the same SDK as SwipeManager: starting it initialises SwipeManager, and
 * swipe is enabled while SwipeManager is active.
 */
public class SwipeMgr {

    private static final SwipeMgr INSTANCE = new SwipeMgr();

    private int adSid;

    public static void onAppStart(Application application) {
        SwipeManager.getInstance().initWithListener(application, null);
    }

    public static SwipeMgr getInstance() {
        return INSTANCE;
    }

    public boolean isSwipeEnable() {
        return SwipeManager.getInstance().isActive();
    }

    public void setAdSid(int adSid) {
        this.adSid = adSid;
    }

    public int getAdSid() {
        return adSid;
    }
}
