package com.hm.adtools.model;

/**
 * A finding kept with the time it was made; it is recent for a day.
 */
public class CacheEntry {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long RECENT = 24 * 3600 * 1000L;

    private final String content;
    private final long time;

    public CacheEntry(String content, long time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public boolean isRecent() {
        long age = System.currentTimeMillis() - time;
        // A negative age, meaning a time after now, does not count as recent.
        return age >= 0 && age < RECENT;
    }
}
