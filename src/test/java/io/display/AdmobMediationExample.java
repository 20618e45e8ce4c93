package io.display;

import android.app.Activity;

import com.hm.base.android.mob.AppTest;

import io.display.adapters.admob.InterstitialAdapter;
import io.display.adapters.admob.NativeAdapter;
import io.display.adapters.admob.RewardedVideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the host's part for the display.io mediation adapters, as the Google Mobile Ads SDK would:
 * creates each adapter, requests an ad with the server parameters {"appid", "placementid"}, shows
 * it and prints the listener calls. Run: mvn -q test -Dtest=AdmobMediationExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobMediationExample extends AppTest {

    @Test
    public void run() throws Exception {
        // Starts from a fresh SDK; otherwise an SDK left over from another test answers at once.
        DisplayIoHost.freshSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DisplayIoHost interstitial = new DisplayIoHost();
        InterstitialAdapter interstitialAdapter = new InterstitialAdapter();
        interstitialAdapter.requestInterstitialAd(activity, interstitial, DisplayIoHost.parameter("demo", "7001"), null, null);
        interstitialAdapter.showInterstitial();
        // Nothing is asserted; the printed list shows the listener calls in order.
        System.out.println("interstitial: " + interstitial.calls);

        DisplayIoHost nativeHost = new DisplayIoHost();
        new NativeAdapter().requestNativeAd(activity, nativeHost, DisplayIoHost.parameter("demo", "7002"), null, null);
        System.out.println("native: " + nativeHost.calls);

        DisplayIoHost rewarded = new DisplayIoHost();
        RewardedVideoAdapter rewardedAdapter = new RewardedVideoAdapter();
        // Unlike the other two adapters, the rewarded adapter takes its JSON inside a Bundle under
        // "parameter".
        rewardedAdapter.initialize(activity, null, "user", rewarded,
                DisplayIoHost.serverParameters(DisplayIoHost.parameter("demo", "7003")), null);
        rewardedAdapter.loadAd(null, null, null);
        rewardedAdapter.showVideo();
        System.out.println("rewarded video: " + rewarded.calls);
    }
}
