/*
 * Counts a download's retries: 0 at first, one more per incrementRetryCount, and any value through
 * setRetryCount.
 */
package com.hm.base.android.mob.model;

/**
 * How often a download was retried.
 */
public class DownloadStatus {

    private int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void incrementRetryCount() {
        retryCount++;
    }
}
