/*
 * Tests the CPU cool-down screens: the scan list, the confirm dialogs for unticking an app, the
 * hand-off to the result screen, and the shortcuts taken after a recent clean, with no busy apps,
 * on a hot CPU, and from a notice tap. Each test reaches the scan through tapOnMain on the
 * overheating button. It then builds each following screen from the intent the previous one
 * started, so the extras one screen sets are the ones the next reads. The starting state gives two
 * busy apps, com.a having rank 5. FakeProc pointed at an empty folder leaves none.
 */
package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.base.android.mob.Wait;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.cpu.FakeProc;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.model.CpuAppItem;
import com.hm.cpu.ui.view.CpuCleanDialog;
import com.hm.cpu.ui.view.CpuUnselectDialog;
import com.patentnhtzz.coolexpert.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

public class CpuScreensTest extends ScreenTest {

    private Intent scanFromMain() {
        // The returned intent also carries main's extras, for example the button label that heatUp
        // changes.
        Intent scan = tapOnMain(R.id.btn_detect_overheating);
        assertEquals(CpuScanResultActivity.class.getName(), scan.getComponent().getClassName());
        return scan;
    }

    private CpuScanResultActivity scan(Intent intent) throws Exception {
        CpuScanResultActivity activity = Robolectric.buildActivity(CpuScanResultActivity.class, intent).setup().visible().get();
        // Ends when the screen either finishes on its own, as the shortcuts do, or has filled its
        // temperature text. In the first case callers read getNextStartedActivity.
        runUntil(() -> activity.isFinishing() || !text(activity, R.id.cpu_temp_des).isEmpty());
        return activity;
    }

    /** A run of finished readings of a hot CPU, as the temperature polling reports them. */
    private void heatUp() {
        // heatUp sets the history's levels to 45 and 80 and resets the fetch task mark's status to
        // 0. It then feeds that mark to the monitor seventeen times, as if seventeen polls had
        // finished.
        app.getCpuModule().getTempHistory().setLevel(45);
        app.getCpuModule().getTempHistory().setHighLevel(80);
        ATaskMark mark = app.getCpuModule().getTaskManager().getFetchCpuTempUsePercentTaskMark();
        mark.setTaskStatus(0);
        for (int i = 0; i < 17; i++) {
            app.getCpuModule().getTempMonitor().onTaskResult(mark, null, 0);
        }
    }

    @Test
    public void theScanListsTheHeatingAppsAndAsksBeforeUntickingOne() throws Exception {
        CpuScanResultActivity activity = scan(scanFromMain());
        ListView list = (ListView) activity.findViewById(R.id.cpu_list);
        assertEquals(2, list.getAdapter().getCount());
        // The adapter order is not fixed, so the hottest row is taken to be the item with rank 5;
        // with two rows, the other one is 1 - hottest.
        int hottest = ((CpuAppItem) list.getAdapter().getItem(0)).getRank() == 5 ? 0 : 1;
        View row = list.getChildAt(hottest);
        assertEquals("com.a", ((TextView) row.findViewById(R.id.cpu_name)).getText().toString());
        // percent_title shows the rank, so the hottest row reads 5.
        assertEquals("5", ((TextView) row.findViewById(R.id.percent_title)).getText().toString());
        CheckBox box = (CheckBox) row.findViewById(R.id.cpu_checkbox);
        assertTrue(box.isChecked());
        assertEquals(app.getString(R.string.cpu_guard_temp_normal_des), text(activity, R.id.cpu_temp_des));
        assertEquals(app.getString(R.string.cpu_guard_btn_clean_apps), text(activity, R.id.btn_cool_down));

        // a hot app is unticked only once the user confirms
        box.performClick();
        // Clicking the box only opens the confirm dialog; the item stays selected until the
        // dialog's confirm button is pressed.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CpuUnselectDialog);
        assertTrue(((CpuAppItem) list.getAdapter().getItem(hottest)).getSelected());
        ask.findViewById(R.id.cpu_unselect_dialog_confirm_btn).performClick();
        assertFalse(((CpuAppItem) list.getAdapter().getItem(hottest)).getSelected());
        // With one app still ticked, the cool-down button stays enabled.
        assertTrue(activity.findViewById(R.id.btn_cool_down).isEnabled());
        // with nothing ticked the cool-down button is off
        list.getChildAt(1 - hottest).findViewById(R.id.cpu_checkbox).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cpu_unselect_dialog_confirm_btn).performClick();
        assertFalse(activity.findViewById(R.id.btn_cool_down).isEnabled());

        // Clicking the row itself, rather than its box, opens the clean dialog.
        list.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CpuCleanDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a scan left by back goes to the main screen it came from
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coolingDownStopsTheTickedAppsAndShowsTheResult() throws Exception {
        CpuScanResultActivity activity = scan(scanFromMain());
        activity.findViewById(R.id.btn_cool_down).performClick();
        // One second of run time lets the cool-down finish and start the result screen.
        run(Duration.ofSeconds(1));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CpuCleanResultActivity.class.getName(), result.getComponent().getClassName());
        // Status 35 is what the cool-down path sends: both ticked apps are counted as stopped and
        // fr is set to "fm".
        assertEquals(35, result.getIntExtra("cpu_guard_temp_status", 0));
        assertEquals(2, result.getIntExtra("cpu_guard_kill_apps_cnt", 0));
        assertTrue(result.getBooleanExtra("cpu_guard_is_normal", false));
        assertEquals("fm", result.getStringExtra("fr"));
        assertTrue(activity.isFinishing());
        // The usage list empties only after the hand-off, so the test waits for it.
        Wait.until(() -> app.getCpuModule().getAppUsageList().getApps().isEmpty());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow activity manager records a background kill, which shows the apps were
        // actually stopped and not just hidden.
        assertNotNull(shadowOf(am).getBackgroundPackage());

        CpuCleanResultActivity done = Robolectric.buildActivity(CpuCleanResultActivity.class, result).setup().visible().get();
        // The summary carries the stopped-app count as the string "2".
        assertEquals(app.getString(R.string.cooler_temp_down, "2"), text(done, R.id.optimize_summary_text));
        // the result page comes after the cool-down, then the smart-cool tip
        runUntil(() -> done.findViewById(R.id.smart_cool_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, done.findViewById(R.id.achieve_rl).getVisibility());
        assertEquals(app.getString(R.string.cooler_temp_has_down, ""), text(done, R.id.achieve_content));
        // The shown drop is only checked to lie in the range [2, 5), not against one exact value.
        double drop = Double.parseDouble(text(done, R.id.achieve_title_num));
        assertTrue(drop >= 2 && drop < 5);
        assertEquals(1, ((ViewGroup) done.findViewById(R.id.ad_container)).getChildCount());

        // the smart-cool tip turns smart cool on
        done.findViewById(R.id.smart_cool_button).performClick();
        assertTrue(app.getConfigPrefs().isSmartCool());

        done.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCoolDownThatEndsWhileAwayShowsItsResultOnReturn() throws Exception {
        // The controller is kept so the screen can be paused and resumed around the cool-down.
        ActivityController<CpuScanResultActivity> page = Robolectric.buildActivity(CpuScanResultActivity.class, scanFromMain()).setup().visible();
        CpuScanResultActivity activity = page.get();
        runUntil(() -> !text(activity, R.id.cpu_temp_des).isEmpty());
        activity.findViewById(R.id.btn_cool_down).performClick();
        page.pause();
        run(Duration.ofSeconds(1));
        // While paused, the finished cool-down starts nothing; the result screen is started on
        // resume.
        assertNull(shadowOf(activity).getNextStartedActivity());
        page.resume();
        assertEquals(CpuCleanResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhoneCooledInTheLastFiveMinutesIsAlreadyCool() throws Exception {
        // A clean one minute ago falls inside the five-minute window, so create() alone finishes
        // the scan and sends status 33.
        CpuConfig.setLastCleanTime(System.currentTimeMillis() - 60 * 1000L);
        CpuScanResultActivity activity = Robolectric.buildActivity(CpuScanResultActivity.class, scanFromMain()).create().get();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(33, result.getIntExtra("cpu_guard_temp_status", 0));
        assertTrue(activity.isFinishing());
        CpuCleanResultActivity done = Robolectric.buildActivity(CpuCleanResultActivity.class, result).setup().get();
        assertEquals(app.getString(R.string.cpu_guard_temp_lowing), text(done, R.id.optimize_summary_text));
    }

    @Test
    public void aHotCpuIsShownHotAndItsCoolDownIsOffered() throws Exception {
        heatUp();
        Intent intent = scanFromMain();
        assertEquals(app.getString(R.string.cpu_guard_dialog_right_btn), intent.getStringExtra("KEY_INTENT_MAIN_CLEAN_BTN_VALUE"));
        CpuScanResultActivity activity = scan(intent);
        assertEquals(app.getString(R.string.cpu_guard_temp_abnormal_des), text(activity, R.id.cpu_temp_des));
        assertEquals(app.getString(R.string.cpu_guard_dialog_right_btn), text(activity, R.id.btn_cool_down));
        assertTrue(Double.parseDouble(text(activity, R.id.cpu_temp)) >= 40);
    }

    @Test
    public void withNoBusyAppsTheScanGoesStraightToItsResult() throws Exception {
        // After reset, FakeProc reads an empty folder, so the scan finds no busy apps and hands
        // off at once with status 34.
        FakeProc.reset();
        new FakeProc(folder.newFolder());
        CpuScanResultActivity activity = scan(scanFromMain());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(34, result.getIntExtra("cpu_guard_temp_status", 0));
        CpuCleanResultActivity done = Robolectric.buildActivity(CpuCleanResultActivity.class, result).setup().get();
        assertEquals(app.getString(R.string.cpu_no_close_app_remind_txt), text(done, R.id.optimize_summary_text));
    }

    @Test
    public void theNoticesTapCoolsTheListedAppsAtOnce() throws Exception {
        // The usage list is filled with the CPU monitor's apps. The efk = 1 tap then makes
        // onCreate stop them without showing the list.
        app.getCpuModule().getAppUsageList().setApps(new ArrayList<>(app.getCpuModule().getCpuMonitor().getCpuApps()));
        Intent tap = new Intent(app, CpuScanResultActivity.class).putExtra("efk", 1);
        CpuScanResultActivity activity = Robolectric.buildActivity(CpuScanResultActivity.class, tap).create().get();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(35, result.getIntExtra("cpu_guard_temp_status", 0));
        assertEquals(2, result.getIntExtra("cpu_guard_kill_apps_cnt", 0));
        // The tap's origin is passed on as finish_activity_from = 1.
        assertEquals(1, result.getIntExtra("finish_activity_from", 0));
        Wait.until(() -> app.getCpuModule().getAppUsageList().getApps().isEmpty());
    }
}
