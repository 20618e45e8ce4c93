package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.mediation.NativeAppInstallAdMapper;

/**
 * Stand-in of the Google Mobile Ads SDK, which can't be had here: what a native custom event reports.
 */
public interface CustomEventNativeListener {

    void onAdLoaded(NativeAppInstallAdMapper mapper);

    void onAdFailedToLoad(int errorCode);
}
