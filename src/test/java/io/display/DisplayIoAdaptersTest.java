/*
 * Drives the display.io Google Ads adapters with a DisplayIoHost as their listener, then compares
 * host.calls, the listener calls in order, with the expected sequence. freshSdk runs before each
 * test, so SDK state made by one test is not seen by the next, while requests inside one test
 * share it. Some tests call A_2.b().i() directly and check how those calls show up in host.calls.
 */
package io.display;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.hm.base.android.mob.AppTest;

import io.display.adapters.admob.InterstitialAdapter;
import io.display.adapters.admob.NativeAdapter;
import io.display.adapters.admob.RewardedVideoAdapter;
import io.display.sdk.A.H.g_2;
import io.display.sdk.A_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DisplayIoAdaptersTest extends AppTest {

    /**
     * JUnit builds a new instance for each test, so this host's list starts empty every time.
     */
    private final DisplayIoHost host = new DisplayIoHost();

    @Before
    public void freshSdk() throws Exception {
        DisplayIoHost.freshSdk();
    }

    @Test
    public void interstitialLoadsShowsAndReportsClicksAndClose() {
        InterstitialAdapter adapter = new InterstitialAdapter();
        adapter.requestInterstitialAd(RuntimeEnvironment.getApplication(), host,
                DisplayIoHost.parameter("app1", "p1"), null, null);
        adapter.showInterstitial();
        // what the user does in the ad, the SDK reports through its listener
        A_2.b().i().h("p1");
        A_2.b().i().g("p1");
        // The test expects this call, for a placement other than p1, to add nothing to host.calls.
        A_2.b().i().h("other");
        assertEquals(Arrays.asList("loaded", "opened", "clicked", "closed"), host.calls);

        // a second request finds the SDK started and answers at once
        DisplayIoHost second = new DisplayIoHost();
        new InterstitialAdapter().requestInterstitialAd(RuntimeEnvironment.getApplication(), second,
                DisplayIoHost.parameter("app1", "p2"), null, null);
        assertEquals(Arrays.asList("loaded"), second.calls);
    }

    @Test
    public void nativeAdIsMappedAndReportsImpressionsAndClicks() {
        NativeAdapter adapter = new NativeAdapter();
        adapter.requestNativeAd(RuntimeEnvironment.getApplication(), host, DisplayIoHost.parameter("app1", "n1"),
                null, null);
        // The native headline is "Ad n1", and the host records it after the word loaded.
        assertEquals(Arrays.asList("loaded Ad n1"), host.calls);
        assertEquals("Text of ad n1", host.nativeAd.getBody());
        assertEquals("Open", host.nativeAd.getCallToAction());
        assertEquals(4.5, host.nativeAd.getStarRating(), 0);
        assertEquals("https://ads.invalid/n1/icon200.png", host.nativeAd.getIcon().getUri().toString());
        // The icon carries both its URI and a drawable 200 pixels wide.
        assertEquals(200, host.nativeAd.getIcon().getDrawable().getIntrinsicWidth());
        assertEquals(1, host.nativeAd.getImages().size());
        host.nativeAd.recordImpression();
        host.nativeAd.handleClick(null);
        // The counts read back from A_2.b().d("n1") are expected to be 1 each, after one
        // impression and one click.
        assertEquals(1, A_2.b().d("n1").getImpressions());
        assertEquals(1, A_2.b().d("n1").getClicks());
    }

    @Test
    public void rewardedVideoPassesTheRewardOn() {
        // The rewarded adapter is given an Activity here; badRequestsFail shows that an
        // application context makes initialize fail.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedVideoAdapter adapter = new RewardedVideoAdapter();
        adapter.initialize(activity, null, "user", host,
                DisplayIoHost.serverParameters(DisplayIoHost.parameter("app1", "r1")), null);
        adapter.loadAd(null, null, null);
        adapter.showVideo();
        // The reward built with "coins" and 10 reaches the host as "rewarded 10 coins", amount
        // first, as onRewarded formats it.
        A_2.b().i().a("r1", new g_2.A_2("coins", 10));
        A_2.b().i().g("r1");
        assertEquals(Arrays.asList("initialized", "loaded", "opened", "video started", "rewarded 10 coins", "closed"),
                host.calls);
    }

    @Test
    public void badRequestsFail() {
        // Text that is not JSON gives ERROR_CODE_INVALID_REQUEST through onAdFailedToLoad.
        new InterstitialAdapter().requestInterstitialAd(RuntimeEnvironment.getApplication(), host, "not json", null, null);
        assertEquals(Arrays.asList("failed " + AdRequest.ERROR_CODE_INVALID_REQUEST), host.calls);

        DisplayIoHost noFill = new DisplayIoHost();
        new NativeAdapter().requestNativeAd(RuntimeEnvironment.getApplication(), noFill,
                DisplayIoHost.parameter("app1", ""), null, null);
        assertEquals(Arrays.asList("failed " + AdRequest.ERROR_CODE_NO_FILL), noFill.calls);

        DisplayIoHost notAnActivity = new DisplayIoHost();
        // An application context in place of an Activity makes initialize fail with
        // ERROR_CODE_INVALID_REQUEST.
        new RewardedVideoAdapter().initialize(RuntimeEnvironment.getApplication(), null, "user", notAnActivity,
                DisplayIoHost.serverParameters(DisplayIoHost.parameter("app1", "r2")), null);
        assertEquals(Arrays.asList("init failed " + AdRequest.ERROR_CODE_INVALID_REQUEST), notAnActivity.calls);
    }

    @Test
    public void rewardedLoadNeedsAStartedSdk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedVideoAdapter adapter = new RewardedVideoAdapter();
        adapter.initialize(activity, null, "user", host,
                DisplayIoHost.serverParameters(DisplayIoHost.parameter("", "r3")), null);
        adapter.loadAd(null, null, null);
        assertEquals(Arrays.asList("init failed " + AdRequest.ERROR_CODE_INVALID_REQUEST,
                "failed " + AdRequest.ERROR_CODE_NO_FILL), host.calls);
    }
}
