/*
 * Tests the memory boost screens opened from the main screen's RAM gauge. It covers the scan list
 * with each app's memory and tick box, the boost hand-off to the result screen, and the protected
 * result shown after a recent boost. The expected figures come from the state the tests start in:
 * 1.0GB used of 4.0GB, and two apps holding 300MB and 100MB, so 400MB is ticked at first. Each
 * screen after the first is built from the intent the one before it started.
 */
package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.base.android.mob.Wait;
import com.hm.cpu.model.CpuAppItem;
import com.patentnhtzz.coolexpert.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MemoryScreensTest extends ScreenTest {

    /**
     * Builds the scan and waits until it either finishes on its own or fills its usage text.
     */
    private MemoryScanResultActivity scanFromMain() throws Exception {
        Intent intent = tapOnMain(R.id.ram_usage_npv);
        assertEquals(MemoryScanResultActivity.class.getName(), intent.getComponent().getClassName());
        MemoryScanResultActivity activity = Robolectric.buildActivity(MemoryScanResultActivity.class, intent).setup().visible().get();
        runUntil(() -> activity.isFinishing() || !text(activity, R.id.memory_usage_desc).isEmpty());
        return activity;
    }

    @Test
    public void theScanShowsTheMemoryAndTheAppsHoldingIt() throws Exception {
        MemoryScanResultActivity activity = scanFromMain();
        assertEquals(app.getString(R.string.memory_scan_result_usage_desc, "1.0GB", "4.0GB"), text(activity, R.id.memory_usage_desc));
        // Value and unit are separate views; joined, they give the ticked total: 300MB + 100MB =
        // 400.0MB.
        assertEquals("400.0MB", text(activity, R.id.cpu_temp) + text(activity, R.id.cpu_temp_unit));
        ListView list = (ListView) activity.findViewById(R.id.cpu_list);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are not in a fixed order, so com.a's row is found by its package name.
        int bigger = "com.a".equals(((CpuAppItem) list.getAdapter().getItem(0)).getApp().packageName) ? 0 : 1;
        View row = list.getChildAt(bigger);
        assertEquals("com.a", ((TextView) row.findViewById(R.id.cpu_name)).getText().toString());
        assertEquals("300.0MB", ((TextView) row.findViewById(R.id.percent_title)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.cpu_checkbox)).isChecked());

        // unticking an app takes its memory off the total, and with nothing ticked there is no boost
        row.findViewById(R.id.cpu_checkbox).performClick();
        // Unlike the CPU list, a memory box unticks without a confirm dialog: 400MB - 300MB leaves
        // 100.0MB.
        assertEquals("100.0MB", text(activity, R.id.cpu_temp) + text(activity, R.id.cpu_temp_unit));
        list.getChildAt(1 - bigger).findViewById(R.id.cpu_checkbox).performClick();
        assertFalse(activity.findViewById(R.id.btn_cool_down).isEnabled());
    }

    @Test
    public void boostingStopsTheTickedAppsAndShowsWhatWasFreed() throws Exception {
        MemoryScanResultActivity activity = scanFromMain();
        activity.findViewById(R.id.btn_cool_down).performClick();
        run(Duration.ofSeconds(1));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemoryCleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(35, result.getIntExtra("memory_guard_status", 0));
        // 400L << 20 is 400 MiB in bytes, the ticked total that the result screen formats back as
        // 400.0MB.
        assertEquals(400L << 20, result.getLongExtra("KEY_SELECT_USAGE_MEMORY", 0));
        assertTrue(activity.isFinishing());
        Wait.until(() -> app.getCpuModule().getAppUsageList().getApps().isEmpty());

        MemoryCleanResultActivity done = Robolectric.buildActivity(MemoryCleanResultActivity.class, result).setup().visible().get();
        assertEquals(app.getString(R.string.memory_cleaning_result_desc_normal, "400.0MB"), text(done, R.id.optimize_summary_text));
        assertEquals(View.VISIBLE, done.findViewById(R.id.cool_down_view).getVisibility());
        runUntil(() -> done.findViewById(R.id.achieve_rl).getVisibility() == View.VISIBLE);
        assertEquals("400.0", text(done, R.id.memory_value));
        assertEquals(1, ((ViewGroup) done.findViewById(R.id.ad_container)).getChildCount());

        // the smart-charging tip turns smart charging on
        runUntil(() -> done.findViewById(R.id.smart_cool_tip).getVisibility() == View.VISIBLE);
        done.findViewById(R.id.smart_cool_button).performClick();
        assertTrue(app.getConfigPrefs().isSmartCharging());

        done.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecentBoostShowsTheProtectedResult() throws Exception {
        // A boost one minute ago, stored in the CPU module's clean-time prefs, falls inside the
        // protection window, so create() finishes the scan with status 33.
        app.getCpuModule().getCleanTimePrefs().setLastCleanTime(System.currentTimeMillis() - 60 * 1000L);
        Intent intent = tapOnMain(R.id.ram_usage_npv);
        MemoryScanResultActivity activity = Robolectric.buildActivity(MemoryScanResultActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(33, result.getIntExtra("memory_guard_status", 0));
        MemoryCleanResultActivity done = Robolectric.buildActivity(MemoryCleanResultActivity.class, result).setup().get();
        assertEquals(app.getString(R.string.memory_cleaning_result_desc_protect), text(done, R.id.optimize_summary_text));
        assertEquals(View.VISIBLE, done.findViewById(R.id.desc_protect).getVisibility());

        // five minutes on the scan runs again, and back from it leads to the main screen
        app.getCpuModule().getCleanTimePrefs().setLastCleanTime(System.currentTimeMillis() - 6 * 60 * 1000L);
        // Six minutes back is outside the window, so the full scan is shown and the screen stays
        // open.
        activity = scanFromMain();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
