/*
 * Drives the screens the app opens on its own, from the system broadcasts, notifications and
 * messages that trigger them. These are the charging screen, the weather page, smart cool, the
 * new-app monitor, the memory-clean notice, the gift and the window overlays. Each test sends an
 * event, drains the main looper, takes the launched intent with started, builds that activity
 * under Robolectric, and checks its views, its ad container and where its buttons lead. The
 * running apps, memory figures and shared app instance come from ScreenTest's setup, and ad pools
 * are emptied by pool number to force the no-ad paths.
 */
package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calsalin.weather.DapWeatherActivity;
import com.calsalin.weather.WeatherDatabase;
import com.hm.base.android.mob.Wait;
import com.hm.coolerx.ui.view.SlideBackLayout;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.patentnhtzz.coolexpert.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.List;

public class OutsideScreensTest extends ScreenTest {

    /**
     * Sends through the app context, then idles the main looper so that every receiver for the
     * intent, and whatever it posts at once, has run before the caller asserts.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the views added to the window manager from its Robolectric shadow. The guide,
     * hand-line and weather overlays show up here rather than as started activities.
     */
    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void pluggingInOpensTheChargingScreenAndUnpluggingClosesIt() throws Exception {
        // The battery reading comes first, so the temperature history already holds a level of 80
        // when the power-connected broadcast opens the screen.
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 300).putExtra("level", 80));
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // started drains every started intent and keeps the last charging one, so later calls see
        // only what starts after this point.
        Intent intent = started(SmartChargingActivity.class);
        assertEquals(1, intent.getIntExtra("smart_charging_launch_flag", -1));
        // visible() attaches the window, and the idle then runs whatever the screen posted while
        // starting, before any text is read.
        SmartChargingActivity screen = Robolectric.buildActivity(SmartChargingActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(screen, R.id.smart_charging_time).matches("\\d\\d:\\d\\d"));
        assertTrue(text(screen, R.id.temperature_value).endsWith("°C"));
        assertTrue(text(screen, R.id.memory_value).matches("\\d+%"));
        assertEquals(80, app.getCpuModule().getTempHistory().getBatteryLevel());
        // The single child here is the weather card that the next test taps to reach the weather
        // page.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.weather_container)).getChildCount());

        // the tool menu leads to the settings
        screen.findViewById(R.id.tool_menu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // a finger that barely moves leaves the screen where it is
        SlideBackLayout slide = (SlideBackLayout) screen.findViewById(R.id.smart_charging_container);
        // A down at (100,100) and a move to (102,101) ten milliseconds later make a drift of 2 px
        // by 1 px, and the layout's parent must keep a scroll of 0.
        slide.onTouch(slide, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        slide.onTouch(slide, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 102, 101, 0));
        assertEquals(0, ((View) slide.getParent()).getScrollX());

        // A fresh screen that is not made visible is built to be the one the power-disconnected
        // broadcast closes.
        screen = Robolectric.buildActivity(SmartChargingActivity.class, intent).setup().get();
        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWeatherPageFromTheChargingCardShowsItsAdAndOpensItsLinks() throws Exception {
        // Seeds the weather tables with one location whose key is "8" and one forecast day stamped
        // with the current time. EpochDate is in seconds and ts is in milliseconds.
        SQLiteDatabase db = new WeatherDatabase(app).getWritableDatabase();
        long now = System.currentTimeMillis();
        db.execSQL("INSERT INTO locations (data, ts) VALUES (?, ?)", new Object[]{"[{\"Key\": \"8\", \"LocalizedName\": \"Lisbon\"}]", now});
        db.execSQL("INSERT INTO forecasts (data, ts) VALUES (?, ?)", new Object[]{"{\"DailyForecasts\": [{\"EpochDate\": "
                + now / 1000 + ", \"Temperature\": {\"Minimum\": {\"Value\": 50}, \"Maximum\": {\"Value\": 68}}}]}", now});
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The started intent is reused so that the screen opens just as the power-connected
        // receiver launched it.
        SmartChargingActivity screen = Robolectric.buildActivity(SmartChargingActivity.class, started(SmartChargingActivity.class)).setup().get();
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.weather_container)).getChildAt(0)).getChildAt(0).performClick();
        // Tapping the weather card's first inner view started the weather page, which is built
        // from that intent. Wait.until polls until its ad slot has one child.
        DapWeatherActivity page = Robolectric.buildActivity(DapWeatherActivity.class, started(DapWeatherActivity.class)).setup().get();
        Wait.until(() -> ((ViewGroup) page.findViewById(R.id.dap_weather_layout_weather_ad)).getChildCount() == 1);

        // with no weather ad to show first, a tapped day opens its forecast
        app.getAdModule().getAdSlotRegistry().getPool(207).getItems().clear();
        ((ViewGroup) page.findViewById(R.id.dap_weather_days)).getChildAt(0).performClick();
        // Runs the click's queued work before the view intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The link must carry the location key 8 seeded above. The data string is passed as the
        // assertion message, so a mismatch prints the whole link.
        assertTrue(open.getDataString(), open.getDataString().matches(".*/daily-weather-forecast/8\\?.*&partner=baidudap"));
    }

    @Test
    public void theChargingScreenNeedsItsSettingAndConfigAndLeavesASecureKeyguardToTheSystem() throws Exception {
        // smart charging turns itself on once; after the user turns it off it stays off
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The first connect starts the screen without any setting having been touched.
        assertNotNull(started(SmartChargingActivity.class));
        app.getConfigPrefs().setSmartCharging(false);
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(started(SmartChargingActivity.class));
        app.getConfigPrefs().setSmartCharging(true);
        // The screen also needs the first config in pool 210. Turning off its "organic" channel
        // and applying that channel stops the next launch, even though the setting is back on.
        ChannelConfig charging = app.getAdModule().getAdSlotRegistry().getPool(210).getItems().get(0);
        charging.putEnabled("organic", false);
        charging.applyChannel("organic");
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(started(SmartChargingActivity.class));

        // Destroying the screen starts nothing while the keyguard is not secure. Once the shadow
        // reports a secure keyguard, destroying it starts DismissKeyguardActivity, which finishes
        // itself within 500 ms of looper time.
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        Intent intent = new Intent(app, SmartChargingActivity.class);
        Robolectric.buildActivity(SmartChargingActivity.class, intent).setup().destroy();
        assertNull(started(DismissKeyguardActivity.class));
        shadowOf(keyguard).setIsKeyguardSecure(true);
        Robolectric.buildActivity(SmartChargingActivity.class, intent).setup().destroy();
        Intent dismiss = started(DismissKeyguardActivity.class);
        DismissKeyguardActivity dismissing = Robolectric.buildActivity(DismissKeyguardActivity.class, dismiss).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(dismissing.isFinishing());
    }

    @Test
    public void smartCoolShowsItsCardThenTheDropAndTheHandLineTip() throws Exception {
        // With the smart-cool ad switch on, an unlock plus one second of looper time starts
        // SmartCoolActivity with entrance 203.
        app.getAdModule().getAdPrefs().setSmartCoolAdSwitch(true);
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        run(Duration.ofSeconds(1));
        Intent intent = started(SmartCoolActivity.class);
        assertEquals(203, intent.getIntExtra("entrance", 0));
        SmartCoolActivity screen = Robolectric.buildActivity(SmartCoolActivity.class, intent).setup().visible().get();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ad_container)).getChildCount());
        // Seven more seconds let the screen's timed steps finish. The temperature line then ends
        // with "°C lower" and the tip is shown.
        run(Duration.ofSeconds(7));
        assertTrue(text(screen, R.id.temp).endsWith("°C lower"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.smart_cool_tip).getVisibility());
        // The button sets both the hand-line guide flag and the hand-line ad switch.
        screen.findViewById(R.id.smart_cool_button).performClick();
        assertTrue(app.getConfigPrefs().isHandLineGuideClicked());
        assertTrue(app.getAdModule().getAdPrefs().getHandLineAdSwitch());
        screen.findViewById(R.id.smart_cool_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewAppGetsItsHeatingLevelFromItsSize() throws Exception {
        // setLength grows the empty file to 80 << 20 = 83,886,080 bytes (80 MB) without writing
        // content, and sourceDir below points the package at it.
        File apk = folder.newFile("new.apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(80L << 20);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.fresh";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.fresh";
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = "Fresh";
        // The package must be in the package manager before the added broadcast, which names it
        // only by its package: URI.
        shadowOf(app.getPackageManager()).installPackage(info);
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")));
        // The launch is not done when the broadcast returns, so the test polls until some activity
        // has been started before taking it.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = started(SmartMonitorActivity.class);
        assertEquals(211, intent.getIntExtra("adscene", 0));
        SmartMonitorActivity screen = Robolectric.buildActivity(SmartMonitorActivity.class, intent).setup().visible().get();
        assertEquals("Fresh", text(screen, R.id.install_app_name));
        // For this 80 MB app the screen shows the medium heating-level description.
        assertEquals(app.getString(R.string.smart_monitor_medium_level_desc), text(screen, R.id.heating_level_desc));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ad_container)).getChildCount());
        // The smart-cool button turns the smart-cool setting on.
        screen.findViewById(R.id.smart_cool_button).performClick();
        assertTrue(app.getConfigPrefs().isSmartCool());
    }

    @Test
    public void theMemoryNoticeOpensFrontCleanWithTheRunningAppsButTheLauncher() throws Exception {
        // Registers com.b as the home app. ScreenTest's setup leaves com.a and com.b running, so
        // the front-clean list must leave the launcher out.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.b";
        launcher.activityInfo.name = "com.b.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        // The notice is read back by tag "FrontLPNotification" and id 3, and its content intent's
        // saved intent is what a tap would launch.
        app.getCpuGuardController().showFrontCleanNotice();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = shadowOf(shadowOf(notifications).getNotification("FrontLPNotification", 3).contentIntent).getSavedIntent();
        FrontCleanActivity screen = Robolectric.buildActivity(FrontCleanActivity.class, intent).setup().visible().get();
        // The list fills in later, so the looper runs in 100 ms steps, up to 200 of them, until
        // the title exists.
        runUntil(() -> screen.findViewById(R.id.front_apps_title) != null);
        // A count of 1 in the title means only com.a is listed once the launcher is left out.
        assertEquals(app.getString(R.string.front_apps_title, 1), text(screen, R.id.front_apps_title));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.front_ad_container)).getChildCount());
        // Opening the screen removes the notice.
        assertNull(shadowOf(notifications).getNotification("FrontLPNotification", 3));
    }

    @Test
    public void theGiftShowsItsAdOrTheNoAdImage() throws Exception {
        // The screen is built with no intent. After a second of looper time the gift's ad fills
        // its frame and its ad layout is shown.
        TriggerActivity screen = Robolectric.buildActivity(TriggerActivity.class).setup().visible().get();
        run(Duration.ofSeconds(1));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.mAdContentFrameLayout)).getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mAdRelativeLayout).getVisibility());

        // with no ad in its pool the gift times out to its image, which closes on a tap
        app.getAdModule().getAdSlotRegistry().getPool(103).getItems().clear();
        // With pool 103 emptied, nine seconds pass with no ad and the ad layout is hidden, leaving
        // the image, whose tap finishes the screen.
        screen = Robolectric.buildActivity(TriggerActivity.class).setup().visible().get();
        run(Duration.ofSeconds(9));
        assertEquals(View.GONE, screen.findViewById(R.id.mAdRelativeLayout).getVisibility());
        screen.findViewById(R.id.mAdAnimationImageView).performClick();
        assertTrue(screen.isFinishing());
        // so does a load that gives no ad, at once
        screen = Robolectric.buildActivity(TriggerActivity.class).setup().visible().get();
        // The loaded message arrives while pool 103 is still empty from above, so one second later
        // the image already closes the screen.
        app.sendEmptyMessage(R.id.msg_ad_trigger_da_loaded);
        run(Duration.ofSeconds(1));
        screen.findViewById(R.id.mAdAnimationImageView).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guidesAndTheHandLineGoOverOtherApps() throws Exception {
        // on unlock the swipe guide is up until its animation has played once, and the hand line
        // follows its switch; the looper runs a task at a time, as an idle plays the whole animation
        app.getAdModule().getAdPrefs().setSwipeAdSwitch(true);
        app.getAdModule().getAdPrefs().setHandLineAdSwitch(true);
        // Messages must exist before the broadcast, so that it records the show code the loop
        // below waits for.
        Messages messages = new Messages();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Runs one main-looper task at a time for up to ten seconds of wall time. It stops as soon
        // as the swipe guide's show code is seen, so the guide is still up for the checks below.
        for (long end = System.currentTimeMillis() + 10000; !messages.codes.contains(R.id.msg_swipe_guide_show)
                && System.currentTimeMillis() < end; Thread.sleep(1)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The first overlay is the swipe guide: it holds the swipe hand and is added with
        // FLAG_NOT_FOCUSABLE, so it takes no input focus.
        assertNotNull(overlays().get(0).findViewById(R.id.swipe_hand));
        assertTrue((((WindowManager.LayoutParams) overlays().get(0).getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        // After three seconds the swipe guide is gone and only the hand line is left. Tapping it
        // starts SmartCoolActivity with entrance 205.
        run(Duration.ofSeconds(3));
        assertEquals(1, overlays().size());
        overlays().get(0).performClick();
        assertEquals(205, started(SmartCoolActivity.class).getIntExtra("entrance", 0));
        // With the hand-line switch off, an unlock adds no overlay at all.
        app.getAdModule().getAdPrefs().setHandLineAdSwitch(false);
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        run(Duration.ofSeconds(1));
        assertEquals(0, overlays().size());

        // The weather guide is added by the one task the message runs, and it is gone within three
        // seconds.
        app.sendEmptyMessage(R.id.msg_weather_guide_show);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, overlays().size());
        run(Duration.ofSeconds(3));
        assertEquals(0, overlays().size());
    }
}
