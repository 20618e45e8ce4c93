package com.vje.lsa.ll;

/**
 * Stand-in of the Mobojoy SDK, which can't be had here (the callers reach it under its shrunk
 * names): what a native ad reports.
 */
public interface Meh {

    void onError(Integer errorCode);

    void onLoaded();

    void onClick();

    void onInstall(String packageName);
}
