/*
 * Robolectric tests of the CPU module's temperature path: battery broadcasts reaching the module,
 * the monitor's six-second polling, and the monitor's hot and normal states with the overheat
 * notification. Before each test a FakeProc is built over a temporary folder, and FakeProc.reset
 * runs after it. The polling test advances the main looper clock and sleeps briefly so readings
 * can post back. The state test stops polling first and feeds readings by hand through reading.
 */
package com.hm.cpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.hm.base.android.mob.Wait;
import com.hm.base.android.mob.task.TaskRunner;
import com.hm.coolerx.CoolerApp;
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
    public void batteryBroadcastsReachTheModule() throws Exception {
        // The battery extra is in tenths of a degree, so 412 is read as 41 with the fraction
        // dropped.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 412));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(41, module.getTempHistory().getDefaultTemp());

        // on power the app opens the charging screen with the unlocked flag, once smart charging is on
        ((CoolerApp) app).getConfigPrefs().setSmartCharging(true);
        // The power broadcast is sent only once the ad module reports that it is initialized.
        Wait.until(() -> ((CoolerApp) app).getAdModule().isInitialized());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // Using -1 as the default makes a missing flag fail the check.
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("smart_charging_launch_flag", -1));
    }

    @Test
    public void pollingRecordsATemperatureEverySixSecondsUntilStopped() throws Exception {
        // the app starts the monitor itself
        CpuTempMonitor monitor = module.getTempMonitor();
        // Six seconds of looper time fire one poll. The sleep gives that reading time to finish,
        // and idle then runs what it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        int recorded = module.getTempHistory().getTimes().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Wait.until(() -> module.getTempHistory().getTimes().size() == recorded + 1);
        monitor.stop();
        // Twelve seconds cover two poll periods, so any poll still scheduled after stop would show
        // up as a new time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(recorded + 1, module.getTempHistory().getTimes().size());

        CpuTempSnapshot snapshot = monitor.getSnapshot();
        assertEquals(snapshot.getTimes().size(), snapshot.getValues().size());
        for (double temp : snapshot.getValues()) {
            assertTrue(temp >= 34 && temp <= 48);
        }
    }

    /** A finished percent reading with the given file temperature and CPU use. */
    private void reading(int fileTemp, int cpuPercent) {
        // Sets the file temperature and CPU percent, marks the percent task with status 0, and
        // hands it straight to onTaskResult without running the task.
        module.getTempHistory().setLevel(fileTemp);
        module.getTempHistory().setHighLevel(cpuPercent);
        FetchCpuTempUsePercentTaskMark mark = module.getTaskManager().getFetchCpuTempUsePercentTaskMark();
        mark.setTaskStatus(0);
        module.getTempMonitor().onTaskResult(mark, null, 0);
    }

    @Test
    public void sustainedHeatTurnsHotAndCoolingTurnsNormal() throws Exception {
        // only the readings below reach the monitor, once the reading under way has ended
        CpuTempMonitor monitor = module.getTempMonitor();
        monitor.stop();
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for both fetch tasks to end keeps a reading started before stop from reaching
        // the monitor after the hand-fed ones.
        Wait.until(() -> !TaskRunner.isRunning(module.getTaskManager().getFetchCpuTempUsePercentTaskMark())
                && !TaskRunner.isRunning(module.getTaskManager().getFetchCpuTempUseFileTaskMark()));
        // Seventeen hot readings are the count TempStateMachineTest needs to go from normal
        // through warm to hot.
        for (int i = 0; i < 17; i++) {
            reading(45, 80);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(monitor.isNotHot());
        // getTempStatus reads 2 while hot and 3 after cooling, which is a different numbering from
        // the machine's getState.
        assertEquals(2, monitor.getTempStatus());
        double shown = module.getTempHistory().getLastTemp();
        assertTrue(shown >= 40 && shown <= 48);
        // the overheat notice goes up while the CPU is hot and comes down once it has cooled
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Wait.until(() -> shadowOf(notices).getNotification("CpuGuardNotification", 1) != null);

        // Eighteen cool readings fill the cooling window with none hot, below 30%, so the state
        // returns to normal.
        for (int i = 0; i < 18; i++) {
            reading(35, 20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(monitor.isNotHot());
        assertEquals(3, monitor.getTempStatus());
        assertNull(shadowOf(notices).getNotification("CpuGuardNotification", 1));
    }
}
