package com.vje.lsa.ll;

/**
 * Stand-in of the Mobojoy SDK, which can't be had here: what an interstitial reports.
 */
public interface Qbjyd {

    void onNoAs(Integer errorCode);

    void onReceive();

    void onExposure();

    void onClicked();

    void onClosed();
}
