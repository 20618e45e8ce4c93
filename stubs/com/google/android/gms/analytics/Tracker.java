package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in of Google Analytics' tracker, under the shrunk names the app calls: a hit is written to
 * the log under the tag "GAv4" instead of being sent.
 */
public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Exception reporting. */
    public void c(boolean enabled) {
    }

    /** Advertising id collection. */
    public void a(boolean enabled) {
    }

    /** Automatic screen tracking. */
    public void b(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
        Log.i("GAv4", trackingId + " " + hit);
    }
}
