package com.google.android.gms.ads.mediation;

/**
 * Stand-in of the Google Mobile Ads SDK, which can't be had here: an adapter the SDK loads for a mediated network.
 */
public interface MediationAdapter {

    void onDestroy();

    void onPause();

    void onResume();
}
