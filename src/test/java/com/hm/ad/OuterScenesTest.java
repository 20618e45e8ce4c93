/*
 * Exercises the ad scenes that open outside the app's own screens. Broadcasts for unlock,
 * connectivity and package install start activities or post guide messages. Hook events sent
 * through SceneDispatcher load cards and interstitials, and scenes with no usable ad fall back.
 * The helpers send a broadcast and idle the main looper, then collect the activities recorded as
 * started and pick one out by class. startedScreens empties that record, so each call sees only
 * starts made since the previous one.
 */
package com.hm.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.hm.ad.adscene.InterstitialOfNativeActivity;
import com.hm.ad.adscene.outer.SmartCoolScene;
import com.hm.ad.helper.AdGaReporter;
import com.hm.ad.manager2.InnerHookManager;
import com.hm.ad.manager2.SceneDispatcher;
import com.hm.adsbuisiness.ads.config.DuSwipePlacement;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.Wait;
import com.hm.coolerx.ui.activity.SmartCoolActivity;
import com.hm.coolerx.ui.activity.SmartMonitorActivity;
import com.patentnhtzz.coolexpert.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class OuterScenesTest extends AdTestBase {

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idles the main looper for one second, so the receiver and the work it posts in that time
        // run before the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The classes of the screens the app has started since the last call. */
    private List<Intent> startedScreens() {
        List<Intent> started = new ArrayList<Intent>();
        // getNextStartedActivity removes each intent it returns, so the loop ends at null with the
        // record empty.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            started.add(next);
        }
        return started;
    }

    private Intent started(List<Intent> screens, Class<?> type) {
        for (Intent screen : screens) {
            // The first intent whose component names the given class wins. Failing with the whole
            // list makes a missing start easy to read.
            if (screen.getComponent().getClassName().equals(type.getName())) {
                return screen;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started in " + screens);
    }

    @Test
    public void broadcastsOpenTheirScreensAndGuides() throws Exception {
        ad.getAdPrefs().setSmartCoolAdSwitch(true);
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        List<Intent> screens = startedScreens();
        // getIntExtra falls back to 0 when the extra is absent, so a missing entrance fails this
        // check as well as a wrong one.
        assertEquals(203, started(screens, SmartCoolActivity.class).getIntExtra("entrance", 0));
        await(R.id.msg_swipe_guide_show);
        // the full-screen native ad opens its screen, which shows it and counts the show
        Intent screen = started(screens, InterstitialOfNativeActivity.class);
        // The recorded intent is replayed into a real activity, so the activity's own setup places
        // the ad and raises the count.
        InterstitialOfNativeActivity activity = Robolectric.buildActivity(InterstitialOfNativeActivity.class, screen).setup().get();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.ad_native_container);
        assertTrue(container.getChildAt(0) instanceof AdSceneViewBase);
        assertEquals(1, ad.getAdPrefs().getFullScreenShowCount());
        // any key closes it
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(activity.isFinishing());

        // Both permissions are granted before the connectivity broadcast, whose weather guide
        // message is awaited next.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(R.id.msg_weather_guide_show);

        // a new app is kept and its smart monitor screen opens
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        Wait.until(() -> app.getAdHolder().getAd() != null);
        // The holder keeps the intent of the install broadcast, so its action can be compared.
        assertEquals(Intent.ACTION_PACKAGE_ADDED, app.getAdHolder().getAd().getAction());
        // Each poll idles the main looper so work posted to it can run. Peek leaves the intent in
        // place for startedScreens to collect.
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // As with the entrance above, 0 is only the fallback for a missing adscene extra.
        assertEquals(211, started(startedScreens(), SmartMonitorActivity.class).getIntExtra("adscene", 0));
    }

    @Test
    public void hooksLoadTheirCardsAndInterstitials() throws Exception {
        SceneDispatcher scenes = ad.getSceneDispatcher();
        // Each hook event must return true, and its loaded message is awaited before createView is
        // asked for the card.
        assertTrue(scenes.handleEventWithValue(205, false, 1));
        await(R.id.msg_ad_outer_hand_line_da_loaded);
        assertTrue(scenes.createView(205) instanceof AdSceneViewBase);

        assertTrue(scenes.handleEvent(208, false));
        await(R.id.msg_swipe_replace_ad_loaded);
        assertTrue(scenes.createView(208) instanceof AdSceneViewBase);
        assertTrue(scenes.handleEvent(209, false));
        await(R.id.msg_weather_replace_ad_loaded);
        assertTrue(scenes.createView(209) instanceof AdSceneViewBase);

        // the weather click and the deferred slots show their interstitial once it loads
        scenes.handleEvent(207, false);
        assertTrue(scenes.handleEvent(214, false));
        // Both counts are read with no wait, so the show happens within the handleEvent call.
        assertEquals(1, ad.getAdPrefs().getWeatherFullscreenShowCount());
        assertEquals(1, ad.getAdPrefs().getReportShowCount("214"));
    }

    @Test
    public void scenesWithNoUsableAdFallBackAndUnlistedNetworksAreReported() throws Exception {
        // a group with no pool loads nothing
        new SmartCoolScene(app, ad).loadAd(299, false);
        // the weather click opens the last weather page when its pool holds no ad item
        InnerHookManager.WeatherUrlJump(app, "https://weather.invalid/current-weather/1?lang=en");
        // The pool's list is edited in place to hold only a DuSwipePlacement, which sends 207 down
        // its fallback path.
        List<ChannelConfig> items = ad.getAdSlotRegistry().getPool(207).getItems();
        items.clear();
        items.add(new DuSwipePlacement(207));
        ad.getSceneDispatcher().handleEvent(207, false);
        // The opened address is the stored weather page with a partner parameter added to its
        // query.
        assertEquals("https://weather.invalid/current-weather/1?lang=en&partner=baidudap", shadowOf(app).getNextStartedActivity().getDataString());

        // awaitRecord matches the label whether a comma or a closing brace follows it, so the
        // label may sit anywhere in the hit.
        AdGaReporter.reportAdShow(app, "weather", 6);
        awaitRecord("ad_show_6_weather");
    }
}
