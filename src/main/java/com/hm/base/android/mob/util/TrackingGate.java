package com.hm.base.android.mob.util;

/**
 * Tells whether reporting is turned off for a tracking id; nothing turns it off.
 */
public class TrackingGate {

    public static boolean isBlocked(String trackingId) {
        return false;
    }
}
