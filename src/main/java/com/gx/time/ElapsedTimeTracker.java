package com.gx.time;

import android.content.SharedPreferences;

import com.hm.base.android.mob.AMApplication;

/**
 * How long the app has been in use: the time since it was first tracked, kept in its own
 * preferences so that it outlives restarts.
 */
public class ElapsedTimeTracker {

    private static final ElapsedTimeTracker instance = new ElapsedTimeTracker();

    public static ElapsedTimeTracker getInstance() {
        return instance;
    }

    public long getElapsedTime() {
        long now = System.currentTimeMillis();
        if (!prefs().contains("first_start")) {
            prefs().edit().putLong("first_start", now).apply();
        }
        return now - prefs().getLong("first_start", now);
    }

    /**
     * Makes the app count as in use for the given time.
     */
    public void setElapsedTime(long elapsed) {
        prefs().edit().putLong("first_start", System.currentTimeMillis() - elapsed).apply();
    }

    private static SharedPreferences prefs() {
        return AMApplication.getInstance().getSharedPreferences("elapsed_time", 0);
    }
}
