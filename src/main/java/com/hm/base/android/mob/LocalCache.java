package com.hm.base.android.mob;

/**
 * Data kept in memory for the application's lifetime.
 */
public class LocalCache<A extends AMApplication> {

    /**
     * Typed as the app's own subclass so caches can reach its members.
     */
    protected A application;

    public LocalCache(A application) {
        this.application = application;
    }
}
