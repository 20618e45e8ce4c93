package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;

/**
 * Stand-in of the Google Mobile Ads SDK, which can't be had here: a native custom event, loaded by class name.
 */
public interface CustomEventNative extends MediationAdapter {

    void requestNativeAd(Context context, CustomEventNativeListener listener, String serverParameter,
                         NativeMediationAdRequest mediationAdRequest, Bundle customEventExtras);
}
