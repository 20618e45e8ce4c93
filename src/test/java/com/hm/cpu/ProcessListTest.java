/*
 * Checks the CPU module's process lists against a fake process tree. It covers which processes
 * count as apps, each app's share of CPU time, the memory summary, and killing apps under the
 * protect list that hides them after a clean. Tasks are started through the module's task launcher
 * and end in callback, which records each task mark so tests can wait for a count. The Messages
 * helper records the codes the module sends.
 */
package com.hm.cpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.hm.base.android.mob.Wait;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.model.CpuAppItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessListTest extends CpuTestBase {

    /**
     * Holds the fake process files, with a fresh folder for each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by callback as each task ends; tests wait on its size.
     */
    private final List<ATaskMark> finished = new ArrayList<ATaskMark>();
    private final TaskCallback callback = new TaskCallback() {
        @Override
        public void onTaskResult(ATaskMark taskMark, ApiException ex, Object result) {
            finished.add(taskMark);
        }
    };

    @Before
    public void runningApps() throws Exception {
        // There are four processes, but only com.a and com.b are installed. system_server (uid
        // 1000) and the uninstalled package must drop out of the app lists.
        new FakeProc(folder.getRoot())
                .process(101, 10050, "com.a", 300, 100)
                .process(102, 10051, "com.b", 50, 50)
                .process(103, 1000, "system_server", 900, 900)
                .process(104, 10052, "com.not.installed", 500, 500)
                .installed("com.a")
                .installed("com.b");
        // Only com.a gets a dirty-memory size, 30 MB, and com.b is left without one.
        ShadowProcessMemory.privateDirtyKb.put(101, 30 * 1024);
        // the protect list is static: a clean in an earlier test may have left these on it
        module.getCpuMonitor().removeFromProtectList("com.a");
        module.getCpuMonitor().removeFromProtectList("com.b");
    }

    @After
    public void realProc() {
        // Points ProcStatReader back at /proc so that later tests read the real tree.
        FakeProc.reset();
    }

    /**
     * Keys items by package name; if a package appears twice, the last item wins.
     */
    private static Map<String, CpuAppItem> byPackage(List<CpuAppItem> items) {
        Map<String, CpuAppItem> map = new HashMap<String, CpuAppItem>();
        for (CpuAppItem item : items) {
            map.put(item.getApp().packageName, item);
        }
        return map;
    }

    @Test
    public void appsGetTheirShareOfCpuTime() {
        Map<String, CpuAppItem> apps = byPackage(module.getCpuMonitor().getCpuApps());
        assertEquals(2, apps.size());
        assertEquals(80, apps.get("com.a").getUsage());
        assertEquals(5, apps.get("com.a").getRank());
        assertEquals(20, apps.get("com.b").getUsage());
        assertEquals(4, apps.get("com.b").getRank());
        assertTrue(apps.get("com.a").getSelected());
    }

    @Test
    public void listsReachTheModuleThroughServiceAndHandlers() throws Exception {
        Messages messages = new Messages();
        ATaskMark listMark = module.getTaskManager().getRefreshCpuAppItemTaskMark();
        ATaskMark summaryMark = module.getTaskManager().getRefreshMemoryAppItemTaskMark();
        module.getTaskLauncher().startProcessList(callback, listMark);
        module.getTaskLauncher().startProcessSummary(callback, summaryMark);
        // Waits for both tasks, the list and the summary, to call back.
        Wait.until(() -> finished.size() == 2);
        assertEquals(2, module.getAppUsageList().getApps().size());
        assertTrue(messages.codes.contains(AppRes.CpuMessages.msg_cpu_app_proc_updated));
        List<CpuAppItem> memory = module.getCpuInfo().getCpuInfos();
        assertEquals(2, memory.size());
        Map<String, CpuAppItem> bySize = byPackage(memory);
        // 30 * 1024 KB from the shadow reads as 30.0MB, and the module's total is that plus
        // com.b's size.
        assertEquals("30.0MB", bySize.get("com.a").getName());
        // no size read for com.b: a size between 10 and 20 MB stands in
        long b = bySize.get("com.b").getMemorySize();
        assertTrue(b >= 10 << 20 && b < 20 << 20);
        assertEquals(30 * 1024 * 1024 + b, module.getCpuInfo().getMemorySize());
    }

    @Test
    public void stoppingAppsKillsThemAndClearsTheList() throws Exception {
        Messages messages = new Messages();
        // The kill must empty this list, so it is filled first from the current CPU apps.
        module.getAppUsageList().setApps(new ArrayList<CpuAppItem>(module.getCpuMonitor().getCpuApps()));
        CpuAppItem b = byPackage(module.getAppUsageList().getApps()).get("com.b");
        module.getTaskLauncher().startKillProcesses(Collections.singletonList(b), callback,
                module.getTaskManager().getClearCpuProcTaskMark());
        Wait.until(() -> finished.size() == 1);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the last package killed as a background process.
        assertEquals("com.b", shadowOf(am).getBackgroundPackage());
        assertTrue(module.getAppUsageList().getApps().isEmpty());
        assertTrue(messages.codes.contains(AppRes.CpuMessages.msg_cpu_app_proc_cleared));
        // no clean in the last five minutes: nothing is protected
        assertEquals(2, module.getCpuMonitor().getCpuApps().size());
    }

    @Test
    public void stoppedAppsStayHiddenForAMinuteAfterAClean() throws Exception {
        Messages messages = new Messages();
        // Stamping a clean at the current time turns the protect list on, so the killed com.b
        // stays out of the app list.
        CpuConfig.setLastCleanTime(System.currentTimeMillis());
        CpuAppItem b = byPackage(module.getCpuMonitor().getCpuApps()).get("com.b");
        module.getTaskLauncher().startKillProcesses(Collections.singletonList(b), callback,
                module.getTaskManager().getClearCpuProcTaskMark());
        Wait.until(() -> finished.size() == 1);
        assertFalse(byPackage(module.getCpuMonitor().getCpuApps()).containsKey("com.b"));

        // a minute later the app takes it off the protect list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // At 59 seconds of looper time com.b is still hidden; one more second brings it back.
        assertFalse(byPackage(module.getCpuMonitor().getCpuApps()).containsKey("com.b"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(byPackage(module.getCpuMonitor().getCpuApps()).containsKey("com.b"));
    }
}
