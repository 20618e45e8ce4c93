package com.google.android.gms.ads.mediation;

/**
 * Stand-in of the Google Mobile Ads SDK, which can't be had here: what the app asked the mediated network for.
 */
public interface MediationAdRequest {
}
