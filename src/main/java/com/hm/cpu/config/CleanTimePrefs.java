/*
 * One private SharedPreferences file holds a single timestamp: setLastCleanTime writes it with
 * apply, and isRecentlyCleaned compares it with the clock.
 */
package com.hm.cpu.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When memory was last boosted; a boost counts as recent for five minutes.
 */
public class CleanTimePrefs {

    private static final long RECENT_WINDOW = 5 * 60 * 1000L;

    private final SharedPreferences prefs;

    public CleanTimePrefs(Context context) {
        prefs = context.getSharedPreferences("memory_clean_pref", Context.MODE_PRIVATE);
    }

    public void setLastCleanTime(long time) {
        prefs.edit().putLong("last_clean_time", time).apply();
    }

    public boolean isRecentlyCleaned() {
        long since = System.currentTimeMillis() - prefs.getLong("last_clean_time", 0L);
        // An unset time reads as 0, making since huge and the answer false; a future time gives a
        // negative since, also false. Example: stored 60,000 ms ago gives true.
        return since >= 0 && since <= RECENT_WINDOW;
    }
}
