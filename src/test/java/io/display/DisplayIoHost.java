/*
 * Implements the interstitial, native and rewarded listener interfaces at once, so one object can
 * take the host's place in every adapter test. It builds the adapters' request parameters, resets
 * static SDK state, and turns each callback into one string in calls, which tests compare as a
 * whole list.
 */
package io.display;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NativeAppInstallAdMapper;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import io.display.adapters.admob.PlacementCallbackRouter;
import io.display.sdk.A_2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Google Mobile Ads SDK's part for the display.io adapters: it records every listener
 * call as one line, and starts each test with a fresh display.io SDK, as a new process would.
 */
public class DisplayIoHost implements CustomEventInterstitialListener, CustomEventNativeListener,
        MediationRewardedVideoAdListener {

    /**
     * Callbacks append in call order and nothing clears the list, so one host collects everything
     * from every request it is passed to.
     */
    public final List<String> calls = new ArrayList<String>();
    /**
     * Set by the native onAdLoaded so tests can read the mapped ad; it stays null until then.
     */
    public NativeAppInstallAdMapper nativeAd;

    public static String parameter(String appId, String placementId) {
        // For ("app1", "p1") this gives {"appid":"app1","placementid":"p1"}, with the values
        // inserted as given.
        return "{\"appid\":\"" + appId + "\",\"placementid\":\"" + placementId + "\"}";
    }

    public static Bundle serverParameters(String json) {
        Bundle bundle = new Bundle();
        // Puts the JSON under the key "parameter", the shape these tests pass to the rewarded
        // adapter's initialize.
        bundle.putString("parameter", json);
        return bundle;
    }

    public static void freshSdk() throws Exception {
        // Sets A_2's private static field instance to null by reflection, then clears
        // PlacementCallbackRouter.instance, so nothing set up earlier is reached through them.
        // getDeclaredField throws if the field is absent.
        Field instance = A_2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PlacementCallbackRouter.instance = null;
    }

    /**
     * The interstitial, native and rewarded callbacks log the same words for load, fail, open,
     * click and close, so the list does not show which interface was called.
     */
    public void onAdLoaded() { calls.add("loaded"); }
    public void onAdFailedToLoad(int errorCode) { calls.add("failed " + errorCode); }
    public void onAdOpened() { calls.add("opened"); }
    public void onAdClicked() { calls.add("clicked"); }
    public void onAdClosed() { calls.add("closed"); }
    public void onAdLoaded(NativeAppInstallAdMapper mapper) {
        nativeAd = mapper;
        calls.add("loaded " + mapper.getHeadline());
    }
    public void onInitializationSucceeded(MediationRewardedVideoAdAdapter a) { calls.add("initialized"); }
    public void onInitializationFailed(MediationRewardedVideoAdAdapter a, int errorCode) { calls.add("init failed " + errorCode); }
    public void onAdLoaded(MediationRewardedVideoAdAdapter a) { calls.add("loaded"); }
    public void onAdFailedToLoad(MediationRewardedVideoAdAdapter a, int errorCode) { calls.add("failed " + errorCode); }
    public void onAdOpened(MediationRewardedVideoAdAdapter a) { calls.add("opened"); }
    public void onVideoStarted(MediationRewardedVideoAdAdapter a) { calls.add("video started"); }
    public void onAdClosed(MediationRewardedVideoAdAdapter a) { calls.add("closed"); }
    public void onAdClicked(MediationRewardedVideoAdAdapter a) { calls.add("clicked"); }
    public void onRewarded(MediationRewardedVideoAdAdapter a, RewardItem reward) {
        calls.add("rewarded " + reward.getAmount() + " " + reward.getType());
    }
}
