package com.etap;

/**
 * Stand-in of the Etap SDK, which can't be had here: what a load reports.
 */
public interface IAdListener {

    void onAdLoadFinish(AdContainer container);

    void onAdError(String error);

    void onAdShowed();

    void onAdClosed();

    void onAdClicked();
}
