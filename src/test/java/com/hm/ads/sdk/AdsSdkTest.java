/*
 * Tests the start of the ads SDK manager and its receivers. Setup waits for the app's own start to
 * finish. start then clears the manager's static instance field and calls initSdk again, waiting
 * for its ready callback, while the app and its modules stay as they are. The tests cover the
 * networks started from a saved config, the channel taken from the install referrer, and the
 * developer-mode checks of the ad tools module. They also cover the swipe close broadcast.
 */
package com.hm.ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.calsalin.weather.DapWeather;
import com.duapps.ad.base.DuAdNetwork;
import com.google.android.gms.ads.MobileAds;
import com.hm.ads.sdk.receiver.RefererReceiver;
import com.hm.ads.sdk.receiver.SwipeCloseReceiver;
import com.hm.adsbuisiness.AdsModule;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adtools.AdToolsModule;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.AppTest;
import com.hm.base.android.mob.Wait;
import com.hm.coolerx.CoolerApp;
import com.mopub.common.p;
import com.patentnhtzz.coolexpert.R;
import com.vje.lsa.Yvys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsSdkTest extends AppTest {

    private AMApplication app;
    /**
     * Set by the initSdk callback and polled by start. JUnit builds a new test object for each
     * test, so it begins false every time.
     */
    private boolean ready;

    @Before
    public void startApp() throws Exception {
        app = AMApplication.getInstance();
        // the app's own start of the SDK ends before a test starts it afresh
        Wait.until(() -> ((CoolerApp) app).getAdModule().isInitialized());
    }

    /** Starts the SDK afresh with these settings, as the first start of a process would. */
    private void start(AdSettings settings) throws Exception {
        // The field is read by reflection and written with a null target, which works because it
        // is static. setAccessible lets the test write it whatever its visibility.
        Field instance = AdsSdkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdsSdkManager.getInstance().initSdk(app, settings, () -> ready = true);
        Wait.until(() -> ready);
    }

    private AdsModule ads() {
        // The module is looked up by its registered name and cast, so a missing module fails here.
        return (AdsModule) app.getModule("ads_module");
    }

    @Test
    public void startLoadsTheConfigAndStartsTheSdksItAsksFor() throws Exception {
        // The config is saved before start, so the new start reads it. Unit 5 from source da
        // should appear in the da network config as pid 5. Placement 600005 carries interval 3 for
        // organic and 9 for fb.
        ads().getAdsPreferences().saveConfig("{\"placements\": ["
                + "{\"id\": 600005, \"units\": [{\"source\": \"da\", \"id\": \"5\", \"subtype\": \"am1\"}, {\"source\": \"mj\", \"id\": \"6\"},"
                + " {\"source\": \"mp\", \"id\": \"7\"}, {\"source\": \"am_new\", \"id\": \"8\"}],"
                + " \"channels\": {\"organic\": {\"interval\": 3}, \"fb\": {\"interval\": 9}}},"
                + "{\"id\": 600008, \"type\": \"weather\", \"units\": [{\"id\": \"42\"}]}]}");
        // Messages is created before start, so it catches the finish message sent during the
        // start.
        Messages messages = new Messages();
        start(new AdSettings().setAppKey("key1").setUserAgent("admob-app").setMopubKey("mp-unit").setTestMode(true));
        Wait.until(() -> messages.codes.contains(R.id.msg_ad_sdk_init_finish));
        assertTrue(DuAdNetwork.getConfig().contains("\"pid\":\"5\""));
        assertTrue(Yvys.isInitialized());
        assertEquals("admob-app", MobileAds.getAppId());
        assertTrue(p.isSdkInitialized());
        // The weather placement 600008 with unit 42 is expected to set the weather city id to 42.
        assertEquals(42, DapWeather.getCityId());
        ChannelConfig placement = AdsSdkManager.getInstance().findNativeAd(600005);
        // No referrer has been set yet, so the organic interval of 3 applies.
        assertEquals(3, placement.getInterval());
        // test mode starts the keep-alive service
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.hm.aiosdk.KEEPER_ACTION_START_SERVICE", service.getAction());

        AdsSdkManager.getInstance().setReferrer("fb");
        // The placement fetched earlier now reports 9, so a change of channel reaches placements
        // already handed out.
        assertEquals(9, placement.getInterval());
        assertEquals("fb", AdsSdkManager.getInstance().getReferrerChannel());
    }

    @Test
    public void installReferrerSetsTheChannel() throws Exception {
        start(new AdSettings().setAppKey("key1"));
        RefererReceiver receiver = new RefererReceiver();
        Intent referral = new Intent("com.android.vending.INSTALL_REFERRER");
        // The cpro value FB_Ads becomes the channel in lower case, fb_ads.
        receiver.onReceive(app, referral.putExtra("referrer", "utm_source=x&cpro=FB_Ads"));
        assertEquals("fb_ads", AdsSdkManager.getInstance().getReferrerChannel());

        AdsSdkManager.getInstance().setReferrer("organic");
        // An organic medium gives organic, while a referrer that names only an unknown source
        // gives other.
        receiver.onReceive(app, referral.putExtra("referrer", "utm_source=google-play&utm_medium=organic"));
        assertEquals("organic", AdsSdkManager.getInstance().getReferrerChannel());
        receiver.onReceive(app, referral.putExtra("referrer", "utm_source=partner"));
        assertEquals("other", AdsSdkManager.getInstance().getReferrerChannel());
        // a known channel stays when a referrer names none
        AdsSdkManager.getInstance().setReferrer("fb_ads");
        // This is the same referrer that gave other above, but the channel set before it is now
        // fb_ads, so the channel stays.
        receiver.onReceive(app, referral.putExtra("referrer", "utm_source=partner"));
        assertEquals("fb_ads", AdsSdkManager.getInstance().getReferrerChannel());

        // the app keeps the last referrer it was told of
        Wait.until(() -> "utm_source=partner".equals(((CoolerApp) app).getConfigPrefs().getReferrerValue()));
    }

    @Test
    public void inDeveloperModeTheAppRunsTheAdToolsChecksOnceAndReports() throws Exception {
        // The permissions and both preferences are in place before the restart, so its checks run
        // with them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ((CoolerApp) app).getConfigPrefs().setOpenDeveloper(true);
        // with its campaign known, the app sends its analytics hits at once
        ((CoolerApp) app).getConfigPrefs().setReferrerGaValue("utm_source=test");
        // the app starts again, as developer mode asks
        Field instance = AdsSdkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // onCreate runs again on the same application object, this time with developer mode on.
        app.onCreate();
        AdToolsModule tools = (AdToolsModule) app.getModule("adtools_module");
        // Polls until the cache entry exists and the device info holds a model key, which shows
        // the checks have written their results.
        Wait.until(() -> AdsSdkManager.getInstance().getCacheEntry() != null
                && AdsSdkManager.getInstance().getDeviceInfo().contains("\"model\""));
        assertEquals(false, AdsSdkManager.getInstance().getUserScore().isSent());
        // The user score is built but not sent, and the cache entry reads new_install.
        assertEquals("new_install", AdsSdkManager.getInstance().getCacheEntry().getContent());
        assertTrue(tools.getPrefs().isLoadTrueUserChecked());
        assertTrue(tools.getPrefs().isReInstallChecked());
        assertNotNull(tools.getEntry());
        // The trueUserInfo event action in the analytics log shows the report went out.
        Wait.until(() -> ShadowLog.getLogsForTag("GAv4").stream().anyMatch(log -> log.msg.contains("&ea=trueUserInfo")));
    }

    @Test
    public void swipeCloseIsReported() throws Exception {
        // Messages must exist before onReceive, so it records what the receiver posts.
        Messages messages = new Messages();
        new SwipeCloseReceiver().onReceive(app, new Intent("com.elvodex.CLOSE_EMPTY"));
        Wait.until(() -> messages.codes.contains(R.id.msg_receive_swipe_close));
    }
}
