package com.hm.adtools.model;

/**
 * The outcome of the true-user check; the device details themselves are kept in AdToolsPrefs.
 * sent tells whether they were already reported.
 */
public class UserScore {

    /**
     * Starts false for every new UserScore.
     */
    private boolean sent;

    public boolean isSent() {
        return sent;
    }
}
