package com.android.installreferrer.api;

/**
 * Stand-in of the Play Install Referrer library, which can't be had here: the answer to a
 * connection.
 */
public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
