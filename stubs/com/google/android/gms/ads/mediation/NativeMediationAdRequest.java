package com.google.android.gms.ads.mediation;

/**
 * Stand-in of the Google Mobile Ads SDK, which can't be had here: a native request to a mediated network.
 */
public interface NativeMediationAdRequest extends MediationAdRequest {
}
