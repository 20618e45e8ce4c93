/*
 * Serves rewarded video through Google Mobile Ads mediation. initialize requires an Activity
 * context, keeps the AdMob listener, reads the ids from the "parameter" server value and registers
 * a per-placement callback with the shared PlacementCallbackRouter. If sdk.c() is false it starts
 * the SDK; otherwise it reports success or no fill at once from the placement entry. loadAd
 * repeats that entry check and showVideo shows the placement. SDK events for this placement become
 * reward, open, video-start, close and click calls on the listener.
 */
package io.display.adapters.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import io.display.sdk.A.H.g_2;
import io.display.sdk.A_2;
import io.display.sdk.Sq_2;

public class RewardedVideoAdapter extends AdmobAdapterBase implements MediationRewardedVideoAdAdapter {

    private static final String TAG = RewardedVideoAdapter.class.getSimpleName();
    /**
     * Set by initialize only after the Activity check passes and cleared by onDestroy. loadAd and
     * every callback reach AdMob through this field.
     */
    private MediationRewardedVideoAdListener listener;

    @Override
    public void initialize(Context context, MediationAdRequest adRequest, String userId, MediationRewardedVideoAdListener listener, Bundle serverParameters, Bundle networkExtras) {
        // A non-Activity context fails at once, before the listener, ids, sdk or router entry are
        // set.
        if (!(context instanceof Activity)) {
            Log.d(TAG, "Sample SDK requires an Activity context to initialize");
            listener.onInitializationFailed(this, AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        this.listener = listener;
        // A missing "parameter" value gives the empty string, which JSONObject rejects. loadConfig
        // then prints the error and the ids keep their previous values.
        String serverParameter = serverParameters.getString("parameter", "");
        loadConfig(serverParameter);
        Log.d(TAG, "Initializing app id " + this.appId);
        Log.d(TAG, "Calling triggeringPlacementId id " + this.placementId);
        sdk = A_2.b();
        Sq_2 adEventListener = new Sq_2() {
            @Override
            public void a(String placementId, g_2.A_2 rewardInfo) {
                if (placementId.equals(RewardedVideoAdapter.this.placementId)) {
                    // The reward item reads rewardInfo on each call; a null rewardInfo gives type
                    // "" and amount 0.
                    RewardItem rewardItem = new RewardItem() {
                        @Override
                        public String getType() {
                            return rewardInfo != null ? rewardInfo.a() : "";
                        }

                        @Override
                        public int getAmount() {
                            return rewardInfo != null ? rewardInfo.b() : 0;
                        }
                    };
                    RewardedVideoAdapter.this.listener.onRewarded(RewardedVideoAdapter.this, rewardItem);
                }
            }

            @Override
            public void b() {
                // b() reaches every callback through the router, so the entry is checked here. An
                // entry present with f() true means success; anything else, including no entry,
                // means no fill.
                if (sdk.c.get(placementId) != null && sdk.c.get(placementId).f()) {
                    RewardedVideoAdapter.this.listener.onInitializationSucceeded(RewardedVideoAdapter.this);
                } else {
                    RewardedVideoAdapter.this.listener.onInitializationFailed(RewardedVideoAdapter.this, AdRequest.ERROR_CODE_NO_FILL);
                }
            }

            @Override
            public void b(String placementId) {
                // The parameter shadows the field and is never compared, so any such event fails
                // initialization as an invalid request.
                RewardedVideoAdapter.this.listener.onInitializationFailed(RewardedVideoAdapter.this, AdRequest.ERROR_CODE_INVALID_REQUEST);
            }

            @Override
            public void c(String passedId) {
                if (passedId.equals(placementId)) {
                    // One c event for this placement is reported as both opened and video started,
                    // in that order.
                    RewardedVideoAdapter.this.listener.onAdOpened(RewardedVideoAdapter.this);
                    RewardedVideoAdapter.this.listener.onVideoStarted(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void g(String passedId) {
                if (passedId.equals(placementId)) {
                    RewardedVideoAdapter.this.listener.onAdClosed(RewardedVideoAdapter.this);
                }
            }

            @Override
            public void h(String passedId) {
                if (passedId.equals(placementId)) {
                    RewardedVideoAdapter.this.listener.onAdClicked(RewardedVideoAdapter.this);
                }
            }

        };
        // Registered before start, so events raised once sdk.a(context, appId) runs can reach this
        // callback.
        PlacementCallbackRouter.getInstance().registerListener(adEventListener, placementId);
        // The router is installed only when the SDK has no listener yet, so it is shared with the
        // other adapters.
        if (sdk.i() == null) {
            sdk.a(PlacementCallbackRouter.getInstance());
        }
        // Once sdk.c() is true, initialization is answered at once from the placement entry
        // instead of waiting for b(); a placement with no entry gets no fill.
        if (!sdk.c()) {
            sdk.a(context, appId);
        } else if (sdk.c.get(placementId) != null && sdk.c.get(placementId).f()) {
            this.listener.onInitializationSucceeded(this);
        } else {
            this.listener.onInitializationFailed(this, AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    @Override
    public void loadAd(MediationAdRequest adRequest, Bundle serverParameters, Bundle networkExtras) {
        // Uses the same test as initialize, with sdk.c() checked first. For example, a started SDK
        // whose entry has f() false also gives ERROR_CODE_NO_FILL.
        if (sdk.c() && sdk.c.get(placementId) != null && sdk.c.get(placementId).f()) {
            listener.onAdLoaded(this);
        } else {
            listener.onAdFailedToLoad(this, AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public void showVideo() {
        // Passes sdk.f() as the context argument; sdk and placementId come from initialize.
        sdk.b(sdk.f(), placementId);
    }

    @Override
    public void onDestroy() {
        // Clears the listener and then the router entry, so later SDK events for this id stop
        // reaching the adapter.
        listener = null;
        PlacementCallbackRouter.getInstance().unregisterListener(placementId);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
