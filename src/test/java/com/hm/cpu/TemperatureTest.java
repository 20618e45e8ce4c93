package com.hm.cpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hm.base.android.mob.Wait;
import com.hm.cpu.model.CpuTempSnapshot;
import com.hm.cpu.task.mark.FetchCpuTempUsePercentTaskMark;
import com.hm.cpu.temperature.CpuTempMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.time.Duration;

public class TemperatureTest extends CpuTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void fakeProc() throws Exception {
        new FakeProc(folder.getRoot());
    }

    @After
    public void realProc() {
        FakeProc.reset();
    }

    @Test
    public void batteryBroadcastsReachTheModule() {
        Messages messages = new Messages();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 412));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(41, module.getBatteryState().getDefaultTemp());
        assertTrue(messages.codes.contains(AppRes.CpuMessages.msg_cpu_update_battery_info));

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        int at = messages.codes.indexOf(AppRes.CpuMessages.msg_cpu_show_smart_charging_view);
        assertEquals(1, messages.messages.get(at).arg2);
    }

    @Test
    public void pollingRecordsATemperatureEverySixSecondsUntilStopped() throws Exception {
        CpuTempMonitor monitor = module.getCpuTempReader();
        monitor.start();
        Wait.until(() -> module.getBatteryState().getTimes().size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Wait.until(() -> module.getBatteryState().getTimes().size() == 3);
        monitor.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, module.getBatteryState().getTimes().size());

        CpuTempSnapshot snapshot = monitor.getSnapshot();
        assertEquals(snapshot.getTimes().size(), snapshot.getValues().size());
        for (double temp : snapshot.getValues()) {
            assertTrue(temp >= 34 && temp <= 48);
        }
    }

    /** A finished percent reading with the given file temperature and CPU use. */
    private void reading(int fileTemp, int cpuPercent) {
        module.getBatteryState().setLevel(fileTemp);
        module.getBatteryState().setHighLevel(cpuPercent);
        FetchCpuTempUsePercentTaskMark mark = module.getTaskManager().getFetchCpuTempUsePercentTaskMark();
        mark.setTaskStatus(0);
        module.getCpuTempReader().onTaskResult(mark, null, 0);
    }

    @Test
    public void sustainedHeatTurnsHotAndCoolingTurnsNormal() {
        Messages messages = new Messages();
        CpuTempMonitor monitor = module.getCpuTempReader();
        for (int i = 0; i < 17; i++) {
            reading(45, 80);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(monitor.isNotHot());
        assertEquals(2, monitor.getTempStatus());
        assertTrue(messages.codes.contains(AppRes.CpuMessages.msg_cpu_show_temperature_high_level));
        double shown = module.getBatteryState().getLastTemp();
        assertTrue(shown >= 40 && shown <= 48);

        for (int i = 0; i < 18; i++) {
            reading(35, 20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(monitor.isNotHot());
        assertEquals(3, monitor.getTempStatus());
        assertTrue(messages.codes.contains(AppRes.CpuMessages.msg_cpu_hide_temperature_high_level));
    }
}
