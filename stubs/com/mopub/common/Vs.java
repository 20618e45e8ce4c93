package com.mopub.common;

/**
 * Stand-in of the MoPub SDK, which can't be had here: told when the SDK is initialised.
 */
public interface Vs {

    void onInitializationFinished();
}
