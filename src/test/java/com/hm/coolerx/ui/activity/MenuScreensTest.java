/*
 * Tests the screens reached from the main screen's options menu. It covers the settings switches
 * and the choices they store, the overlay-permission flow for swipe, rows hidden when their ad
 * pool or module is missing, the about screen's seven-tap developer switch, introduction and
 * feedback, the rating prompt after a cool result, and the tools on the test screen. fromMenu
 * opens a fresh main screen, clicks the item through the shadow and returns the started intent.
 * Each test then builds its target screen from that intent.
 */
package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalin.weather.DapWeatherActivity;
import com.hm.ads.sdk.AdsSdkManager;
import com.hm.adsbuisiness.AdsModule;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.Wait;
import com.hm.cpu.config.CpuConfig;
import com.patentnhtzz.coolexpert.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

public class MenuScreensTest extends ScreenTest {

    /** The screen that the main screen's menu item opens. */
    private Intent fromMenu(int itemId) {
        MainActivity main = openMain();
        // The assertion requires the activity to report the item as handled.
        assertTrue(shadowOf(main).clickMenuItem(itemId));
        return shadowOf(main).getNextStartedActivity();
    }

    private SettingActivity openSettings() {
        Intent intent = fromMenu(R.id.settings);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** The switch of the n-th row in a settings group. */
    private static View row(Activity settings, int groupId, int n) {
        // n indexes the group view's children; a group whose rows were left out has none, and
        // getChildAt then returns null.
        return ((ViewGroup) settings.findViewById(groupId)).getChildAt(n);
    }

    private static boolean checked(Activity settings, int groupId, int n) {
        return ((CompoundButton) row(settings, groupId, n).findViewById(R.id.btn_switch)).isChecked();
    }

    @Test
    public void settingsSwitchesStoreTheirChoiceAndShowItAgain() {
        SettingActivity settings = openSettings();
        assertFalse(checked(settings, R.id.setting_smart_cool, 0));
        assertTrue(checked(settings, R.id.setting_remind, 1));
        row(settings, R.id.setting_smart_cool, 0).performClick();
        // smart cool takes over from the cool-down reminder and the hand line
        assertTrue(app.getConfigPrefs().isSmartCool());
        assertFalse(app.getConfigPrefs().isHighTempNotification());
        assertTrue(app.getAdModule().getAdPrefs().getSmartCoolAdSwitch());
        assertFalse(app.getAdModule().getAdPrefs().getHandLineAdSwitch());
        row(settings, R.id.setting_smart_charging, 0).performClick();
        assertTrue(app.getConfigPrefs().isSmartCharging());
        // The starting hand-line value is not fixed here, so it is read and the later checks
        // compare against it.
        boolean handLine = app.getConfigPrefs().isHandLine();
        row(settings, R.id.setting_remind, 0).performClick();
        // Clicking the first remind row flips the hand-line setting.
        assertEquals(!handLine, app.getConfigPrefs().isHandLine());
        // smart cool off gives the hand line's ad back only as its switch stands
        row(settings, R.id.setting_smart_cool, 0).performClick();
        assertEquals(!handLine, app.getAdModule().getAdPrefs().getHandLineAdSwitch());
        // Smart cool is turned back on, so the reopened settings must show it on.
        row(settings, R.id.setting_smart_cool, 0).performClick();
        row(settings, R.id.setting_temp, 0).performClick();
        assertFalse(CpuConfig.isCelsius());

        // A fresh settings screen must read every stored choice back into its switches.
        settings = openSettings();
        assertTrue(checked(settings, R.id.setting_smart_cool, 0));
        assertFalse(checked(settings, R.id.setting_remind, 1));
        assertTrue(checked(settings, R.id.setting_smart_charging, 0));
        assertFalse(checked(settings, R.id.setting_temp, 0));
        assertEquals(app.getString(R.string.fahrenheit), ((TextView) row(settings, R.id.setting_temp, 0).findViewById(R.id.desc)).getText().toString());
        MainActivity main = openMain();
        // The main screen picks up the unit change and shows °F.
        assertEquals("°F", text(main, R.id.cpu_temp_unit_value));
    }

    @Test
    public void swipeWaitsForTheOverlayPermission() {
        SettingActivity settings = openSettings();
        row(settings, R.id.setting_swipe, 0).performClick();
        // Without overlay permission, turning swipe on starts the system overlay screen for a
        // result and stores nothing yet.
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        shadowOf(settings).receiveResult(ask, Activity.RESULT_CANCELED, null);
        // A cancelled result leaves both the switch and the pref off.
        assertFalse(checked(settings, R.id.setting_swipe, 0));
        assertFalse(app.getConfigPrefs().isSwipe());

        row(settings, R.id.setting_swipe, 0).performClick();
        ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        // Permission is granted before the OK result is delivered, so the result handler finds
        // canDrawOverlays true.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(app.getConfigPrefs().isSwipe());
        assertTrue(app.getAdModule().getAdPrefs().getSwipeAdSwitch());
    }

    @Test
    public void rowsWithoutTheirPoolOrModuleAreLeftOut() {
        // The first item of pool 210 is disabled for the organic channel and that channel is
        // applied. With the swipe placement also cleared, settings builds neither the
        // smart-charging rows nor the swipe rows and hides their titles.
        ChannelConfig charging = app.getAdModule().getAdSlotRegistry().getPool(210).getItems().get(0);
        charging.putEnabled("organic", false);
        charging.applyChannel("organic");
        ((AdsModule) app.getModule("ads_module")).getAdListState().setSwipePlacement(null);
        SettingActivity settings = openSettings();
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.setting_smart_charging)).getChildCount());
        assertEquals(View.GONE, settings.findViewById(R.id.setting_smart_charging_title).getVisibility());
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.setting_swipe)).getChildCount());
        assertEquals(View.GONE, settings.findViewById(R.id.third_group_title).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndSevenTapsOpenTheTestScreen() {
        Intent intent = fromMenu(R.id.about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.app_name), text(about, R.id.about_title));
        assertEquals("V1.0", text(about, R.id.about_version));
        assertEquals(app.getString(R.string.about_desc), text(about, R.id.about_desc));
        // Six taps leave developer mode off; the seventh turns it on.
        for (int i = 0; i < 6; i++) {
            about.findViewById(R.id.mIConImageView).performClick();
        }
        assertFalse(app.getConfigPrefs().isOpenDeveloper());
        about.findViewById(R.id.mIConImageView).performClick();
        assertTrue(app.getConfigPrefs().isOpenDeveloper());

        // A main screen built after the switch shows menu item 1, and that item opens
        // TestActivity.
        MainActivity main = openMain();
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(1));
        assertEquals(TestActivity.class.getName(), fromMenu(1).getComponent().getClassName());
    }

    @Test
    public void introductionAndFeedbackOpenFromTheMenu() {
        Intent intent = fromMenu(R.id.introduction);
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.intro_title), text(intro, R.id.intro_title));
        String name = app.getString(R.string.app_name);
        assertEquals(app.getString(R.string.cpu_guard_fun_des, name, name), text(intro, R.id.intro_desc));

        Intent mail = fromMenu(R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    private Intent backFromCoolResult() {
        // Returns the FavourableLeadActivity intent started when main is opened as coming back
        // from CpuCleanResultActivity, or null when no prompt was started.
        Intent back = new Intent(app, MainActivity.class).putExtra("KEY_INTENT_FROME", "CpuCleanResultActivity");
        Robolectric.buildActivity(MainActivity.class, back).setup();
        return started(FavourableLeadActivity.class);
    }

    @Test
    public void organicUsersAreAskedToRateOnceADayUntilTheyOpenThePlayPage() {
        Intent lead = backFromCoolResult();
        assertEquals(FavourableLeadActivity.class.getName(), lead.getComponent().getClassName());
        // A second return on the same day shows no prompt.
        assertNull(backFromCoolResult());
        // Moving the last-shown time 25 hours back clears the once-a-day limit.
        app.getConfigPrefs().setShowLeadTime(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        lead = backFromCoolResult();
        assertNotNull(lead);

        FavourableLeadActivity prompt = Robolectric.buildActivity(FavourableLeadActivity.class, lead).setup().get();
        assertEquals(app.getString(R.string.feedback_title), text(prompt, R.id.btn_feedback));
        assertEquals(app.getString(R.string.favourable_lead_rate), text(prompt, R.id.btn_intogpdetail));
        prompt.findViewById(R.id.btn_intogpdetail).performClick();
        Intent store = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
        assertTrue(prompt.isFinishing());
        // Once the Play page has been opened, no prompt comes even a day later.
        app.getConfigPrefs().setShowLeadTime(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        assertNull(backFromCoolResult());

        // paid users are not asked
        app.getConfigPrefs().setIntoGpDetail(false);
        AdsSdkManager.getInstance().setReferrer("fb");
        assertNull(backFromCoolResult());
    }

    @Test
    public void theTestScreenRunsItsTools() throws Exception {
        // With the installer set to com.android.vending, the test screen logs a google-play
        // referrer under install_API during setup.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        TestActivity tools = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(ShadowLog.getLogsForTag("install_API").stream().anyMatch(log -> log.msg.startsWith("ref=utm_source=google-play")));
        ListView list = tools.getListView();
        click(list, "coolms");
        assertEquals("coolms", AdsSdkManager.getInstance().getReferrerChannel());
        click(list, "前置场景");
        click(list, "温度过高通知");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification("FrontLPNotification", 3));
        // The heat notice appears only after the front notice, so the test waits for it.
        Wait.until(() -> shadowOf(notifications).getNotification("CpuGuardNotification", 1) != null);
        click(list, "打开天气页面");
        assertEquals(DapWeatherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void click(ListView list, String title) {
        // Titles are matched by substring in adapter order, and the first match is clicked. The
        // main looper is then drained so that posted work runs before the caller checks.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((String) list.getAdapter().getItem(i)).contains(title)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No title matched, so the test fails with the missing title as its message.
        throw new AssertionError(title);
    }
}
