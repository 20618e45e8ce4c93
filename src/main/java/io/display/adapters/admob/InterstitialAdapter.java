/*
 * Serves interstitial ads through Google Mobile Ads custom-event mediation. requestInterstitialAd
 * reads the app and placement ids, registers a per-placement callback with the shared
 * PlacementCallbackRouter, and then does one of two things: if sdk.c() is false it starts the SDK,
 * otherwise it answers loaded or no fill at once. The sdk and placementId fields are set by that
 * request, so showInterstitial and onDestroy depend on it having run first.
 */
package io.display.adapters.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import io.display.sdk.A_2;
import io.display.sdk.Sq_2;

public class InterstitialAdapter extends AdmobAdapterBase implements MediationAdapter, CustomEventInterstitial {

    private static final String TAG = InterstitialAdapter.class.getSimpleName();

    @Override
    public void onDestroy() {
        // Drops the router entry for this placement id, so later SDK events for it no longer reach
        // this adapter's listener.
        PlacementCallbackRouter.getInstance().unregisterListener(placementId);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestInterstitialAd(final Context context, final CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle bundle) {
        // If the JSON is malformed or lacks a key, loadConfig only prints the exception and the
        // request goes on with unchanged fields, which are null on a fresh adapter.
        loadConfig(serverParameter);
        Log.d(TAG, "Initializing app id " + appId);
        Log.d(TAG, "Calling triggeringPlacementId id " + placementId);
        sdk = A_2.b();
        Sq_2 adEventListener = new Sq_2() {
            @Override
            public void b() {
                // The router sends b() to every registered callback, so this callback checks its
                // own entry. An entry whose f() is false gives no fill; a missing entry reports
                // nothing here.
                if (sdk.c.get(placementId) != null && !sdk.c.get(placementId).f()) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }

            @Override
            public void b(String placementId) {
                // The parameter shadows the field and is never compared, so any b(id) event fails
                // this request as an invalid request.
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }

            @Override
            public void c(String passedId) {
                if (passedId.equals(placementId)) {
                    listener.onAdOpened();
                }
            }

            @Override
            public void d(String placementId) {
                // Uses the outer field explicitly because the parameter shadows it. Both d and g
                // end in onAdClosed.
                if (placementId.equals(InterstitialAdapter.this.placementId)) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void e(String passedId) {
                if (passedId.equals(placementId)) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }

            @Override
            public void g(String passedId) {
                if (passedId.equals(placementId)) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void h(String passedId) {
                if (passedId.equals(placementId)) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void i(String passedId) {
                if (passedId.equals(placementId)) {
                    listener.onAdLoaded();
                }
            }
        };
        // Registered before the SDK is started, so events raised once sdk.a(context, appId) runs
        // can find this callback.
        PlacementCallbackRouter.getInstance().registerListener(adEventListener, placementId);
        // The router is installed only when the SDK has no listener yet, so one router serves all
        // adapters.
        if (sdk.i() == null) {
            sdk.a(PlacementCallbackRouter.getInstance());
        }
        // Once sdk.c() is true, no callback is awaited and the result is answered at once from the
        // placement entry; a placement with no entry gets no fill.
        if (!sdk.c()) {
            sdk.a(context, appId);
        } else if (sdk.c.get(placementId) != null && sdk.c.get(placementId).f()) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    @Override
    public void showInterstitial() {
        // Passes sdk.f() as the context argument.
        sdk.b(sdk.f(), placementId);
    }
}
