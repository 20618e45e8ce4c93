/*
 * Tests the application object: the modules it builds at start, how it routes messages, referrer
 * submission, analytics hits, the heat and memory notices, and the boot receiver. Before each
 * test, startApp takes the running CoolerApp and waits until its ad module reports itself
 * initialized, because later checks use that module's prefs and slots. Analytics hits are checked
 * through the log lines Robolectric captures under the GAv4 tag. Timed behaviour is driven forward
 * by idling the main looper.
 */
package com.hm.coolerx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.widget.TextView;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.hm.ad.helper.AdGaReporter;
import com.hm.ads.sdk.AdsSdkManager;
import com.hm.base.android.mob.AppTest;
import com.hm.base.android.mob.MessageCallback;
import com.hm.base.android.mob.MobResources;
import com.hm.base.android.mob.Wait;
import com.hm.coolerx.receiver.BootReceiver;
import com.hm.coolerx.ui.activity.CpuScanResultActivity;
import com.hm.coolerx.ui.activity.FrontCleanActivity;
import com.hm.coolerx.ui.activity.MainActivity;
import com.hm.coolerx.ui.activity.SplashActivity;
import com.patentnhtzz.coolexpert.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import standin.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class CoolerAppTest extends AppTest {

    private CoolerApp app;

    @Before
    public void startApp() throws Exception {
        app = (CoolerApp) CoolerApp.getInstance();
        // Tests that read ad prefs or slots rely on this wait having ended first.
        Wait.until(() -> app.getAdModule().isInitialized());
    }

    /**
     * True once any captured GAv4 line contains the fragment. Each test therefore checks for a
     * label that belongs to it alone, so an earlier hit cannot satisfy the check.
     */
    private static boolean sent(String hit) {
        return ShadowLog.getLogsForTag("GAv4").stream().anyMatch(log -> log.msg.contains(hit));
    }

    @Test
    public void startBuildsTheModulesAndOpensTheMainScreen() throws Exception {
        assertTrue(app.isInitialized());
        for (String key : new String[]{"cpu_module", "ads_module", "ad_module", "adtools_module"}) {
            assertNotNull(key, app.getModule(key));
        }
        assertEquals(1, app.getDeviceConfig().getVersionCode());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Seven seconds of looper time lets the splash screen's delayed hand-off run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("KEY_SPLASH_AD_STATE"));

        // The main screen is built from the splash screen's own intent, so it receives the
        // KEY_SPLASH_AD_STATE extra.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) main.findViewById(R.id.cpu_temp_value)).getText().length() > 0);
        assertEquals(app.getString(R.string.cpu_main_normal_des), ((TextView) main.findViewById(R.id.cpu_status_des)).getText());
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.introduction));
        assertNotNull(menu.findItem(R.id.settings));
        assertNotNull(menu.findItem(R.id.feedback));
        assertNotNull(menu.findItem(R.id.about));
        // Item id 1 is the entry that later opens TestActivity. A fresh RoboMenu is built after
        // the developer flag is set, because onCreateOptionsMenu adds its items to whatever menu
        // it is given.
        assertNull(menu.findItem(1));
        // the test screen is offered in developer mode only
        app.getConfigPrefs().setOpenDeveloper(true);
        menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(1));
    }

    @Test
    public void messagesReachTheAppThenTheCallbacksUntilOneEndsThem() {
        assertEquals(R.id.msg_mob_message_end, MobResources.MessageIds.msg_mob_message_end);
        Messages messages = new Messages();
        // a callback that leaves while a message is handed round keeps it from none of the others
        app.addCallback(new MessageCallback() {
            @Override
            public void handleMessage(Message msg) {
                app.removeCallback(this);
            }
        });
        // the app reports a referrer submit request and ends it; others go on to the callbacks
        app.sendEmptyMessage(R.id.msg_app_submit_referrer);
        app.sendEmptyMessage(R.id.msg_news_network_status_changed);
        app.sendEmptyMessage(0x7f7f7f7f);
        // The three sends are queued on the main looper; idle() delivers them all before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Of the three codes, only the network-status one may reach messages.codes: the app ends
        // the submit-referrer message itself, and 0x7f7f7f7f must not be recorded.
        assertEquals(Collections.singletonList(R.id.msg_news_network_status_changed), messages.codes);
    }

    @Test
    public void aReceivedReferrerIsSubmittedUntilTheServerTakesIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Message referrer = Message.obtain();
        referrer.what = R.id.msg_receive_referrer_url;
        referrer.obj = "utm_source=partner&utm_campaign=x";
        // no server yet: the referrer is kept
        app.sendMessage(referrer);
        // The wait ends when the referrer task mark reports status 2. The unsent referrer must
        // then still be held in the config prefs.
        Wait.until(() -> app.getTaskMarkProvider().getReferrerMark().getTaskStatus() == 2);
        assertEquals("utm_source=partner&utm_campaign=x", app.getConfigPrefs().getReferrerValue());

        StatsServer server = new StatsServer();
        // The server starts only after the first send, so that send had nothing at port 8481 to
        // reach.
        server.start(8481);
        try {
            app.sendEmptyMessage(R.id.msg_app_submit_referrer);
            // An emptied stored referrer marks the submit as accepted. Each install record holds
            // the referrer text first and its stored time second.
            Wait.until(() -> app.getConfigPrefs().getReferrerValue().isEmpty());
            assertEquals("utm_source=partner&utm_campaign=x", server.getInstalls().get(0)[0]);
            assertEquals(String.valueOf(app.getConfigPrefs().getReferrerTime()), server.getInstalls().get(0)[1]);
        } finally {
            // Stopping in finally frees port 8481 even when the wait or an assertion fails.
            server.stop();
        }
    }

    @Test
    public void eventsReachAnalyticsAndTheCampaignSetsTheChannel() throws Exception {
        app.getConfigPrefs().setReferrerGaValue("utm_source=partner");
        app.trackEvent("fun", "click", "func_click_test");
        assertTrue(sent("&el=func_click_test"));
        AdGaReporter.sendGaRecord(app, "ad", "show", "ad_show_test");
        // Unlike trackEvent's hit, this report is checked only after the main looper is drained,
        // so its log line has time to appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("&el=ad_show_test"));

        // The SDK's non-public conversionListener field is read by reflection so that conversion
        // data can be passed to the listener directly.
        Field field = AppsFlyerLib.class.getDeclaredField("conversionListener");
        field.setAccessible(true);
        AppsFlyerConversionListener listener = (AppsFlyerConversionListener) field.get(AppsFlyerLib.getInstance());
        // The referrer is set to organic first, so an fb channel afterwards can only come from the
        // campaign data passed below.
        AdsSdkManager.getInstance().setReferrer("organic");
        listener.onInstallConversionDataLoaded(Collections.singletonMap("campaign", "a_d50747b3_fb_v2"));
        assertEquals("fb", AdsSdkManager.getInstance().getReferrerChannel());
        // The &cp fragment shows the new channel was also written into the campaign parameters of
        // an analytics hit.
        assertTrue(sent("&cp=utm_source=fb&utm_medium=fb&utm_campaign=fb"));
    }

    @Test
    public void aHotCpuAndFullMemoryPutUpTheirNotices() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB in total and 1L << 30 is 1 GiB free, so 3 GiB, or 75%, is in use.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The temperature monitor is stopped so that only the recorded 45 and the broadcast below
        // decide the heat notice.
        app.getCpuModule().getTempMonitor().stop();
        app.getCpuModule().getTempHistory().addTemp(45);
        // The battery temperature extra is in tenths of a degree, so 450 reads as 45.0.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 450));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notices are expected: CpuGuardNotification with id 1 and FrontLPNotification with id
        // 3, both read below.
        Wait.until(() -> shadowOf(notifications).getAllNotifications().size() == 2);

        Intent cool = shadowOf(shadowOf(notifications).getNotification("CpuGuardNotification", 1).contentIntent).getSavedIntent();
        assertEquals(CpuScanResultActivity.class.getName(), cool.getComponent().getClassName());
        // efk = 1 is the same extra that CpuScreensTest uses to start a cool-down without showing
        // the list.
        assertEquals(1, cool.getIntExtra("efk", 0));
        Intent clean = shadowOf(shadowOf(notifications).getNotification("FrontLPNotification", 3).contentIntent).getSavedIntent();
        assertEquals(FrontCleanActivity.class.getName(), clean.getComponent().getClassName());

        // within their intervals neither notice comes again
        notifications.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 450));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void theBootReceiverReportsNetworkChangesAndSwipeCloses() {
        Messages messages = new Messages();
        app.getConfigPrefs().setReferrerGaValue("utm_source=partner");
        BootReceiver receiver = new BootReceiver();
        // onReceive is called directly on an unregistered receiver, first with a connectivity
        // change and then with the CLOSE_EMPTY action.
        receiver.onReceive(app, new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        receiver.onReceive(app, new Intent("com.elvodex.CLOSE_EMPTY"));
        shadowOf(Looper.getMainLooper()).idle();
        // The connectivity change arrives as the same message id the app's callbacks receive. The
        // close action is reported as the ad_swipe_close analytics event.
        assertTrue(messages.codes.contains(R.id.msg_news_network_status_changed));
        assertTrue(sent("&el=ad_swipe_close"));
    }
}
