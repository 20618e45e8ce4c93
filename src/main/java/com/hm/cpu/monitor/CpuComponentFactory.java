/*
 * Builds the CPU module's objects on request: createInstance compares the requested class against
 * a fixed list and calls the matching constructor. Each constructor gets the application, and some
 * also get the CpuModule passed to this factory. Objects that depend on other services fetch them
 * through this factory's own getters while they are being built. For example, a request for
 * CpuTaskLauncher asks for CpuProcessServiceImpl, and that in turn asks for CpuServiceImpl. Each
 * public getter is a one-line wrapper that asks the inherited getInstance for one class.
 */
package com.hm.cpu.monitor;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.InstanceProvider;
import com.hm.cpu.CpuModule;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.config.CleanTimePrefs;
import com.hm.cpu.result.AppUsageList;
import com.hm.cpu.service.impl.CpuProcessServiceImpl;
import com.hm.cpu.service.impl.CpuServiceImpl;
import com.hm.cpu.service.impl.CpuServiceProxy;
import com.hm.cpu.task.CpuTaskLauncher;
import com.hm.cpu.task.TaskMarkCache;
import com.hm.cpu.temperature.CpuTempMonitor;
import com.hm.cpu.temperature.TempHistory;
import com.hm.cpu.trend.TrendGenerator;
import com.hm.cpu.monitor.state.MonitorState;
import com.hm.metrics.CacheTimeChecker;
import com.hm.metrics.CpuInfoBean;
import com.hm.battery.BatteryStateMonitor;

/**
 * Creates the CPU module's services. Each supported class maps to one constructor in
 * createInstance, and the getters below all go through getInstance.
 */
public class CpuComponentFactory extends InstanceProvider {
    /**
     * Module handed to the constructors of the task launcher, process service, temperature
     * monitor, trend generator, cache time checker and battery monitor.
     */
    private CpuModule cpuModule;

    /**
     * The application goes to the InstanceProvider superclass and is read back through its
     * application field in createInstance.
     */
    public CpuComponentFactory(AMApplication pm, CpuModule currPlugin) {
        super(pm);
        this.cpuModule = currPlugin;
    }

    @Override
    protected <T> T createInstance(Class<T> serviceClass, String subPath) {
        Object obj = null;
        if (serviceClass == CleanTimePrefs.class) {
            obj = new CleanTimePrefs(application);
        } else if (serviceClass == TaskMarkCache.class) {
            obj = new TaskMarkCache();
        } else if (serviceClass == MonitorState.class) {
            obj = new MonitorState();
        } else if (serviceClass == CpuTaskLauncher.class) {
            // Pulls the process service through getInstance while building, so CpuProcessServiceImpl
            // must not depend back on CpuTaskLauncher.
            obj = new CpuTaskLauncher(application, getProcessService(), cpuModule);
        } else if (serviceClass == CpuProcessServiceImpl.class) {
            // Pulls CpuServiceImpl through getInstance, which makes it a dependency of this
            // service.
            obj = new CpuProcessServiceImpl(getCpuService(), application, cpuModule);
        } else if (serviceClass == CpuServiceImpl.class) {
            // CpuServiceImpl gets a newly constructed CpuServiceProxy each time this branch runs.
            obj = new CpuServiceImpl(application, new CpuServiceProxy());
        } else if (serviceClass == CpuConfig.class) {
            obj = new CpuConfig(application);
        } else if (serviceClass == ProcessCpuMonitor.class) {
            obj = new ProcessCpuMonitor(application);
        } else if (serviceClass == AppUsageList.class) {
            obj = new AppUsageList();
        } else if (serviceClass == CpuTempMonitor.class) {
            obj = new CpuTempMonitor(application, cpuModule);
        } else if (serviceClass == TempHistory.class) {
            obj = new TempHistory();
        } else if (serviceClass == CpuInfoBean.class) {
            obj = new CpuInfoBean();
        } else if (serviceClass == TrendGenerator.class) {
            obj = new TrendGenerator(application, cpuModule);
        } else if (serviceClass == CacheTimeChecker.class) {
            obj = new CacheTimeChecker(application, cpuModule);
        } else if (serviceClass == BatteryStateMonitor.class) {
            obj = new BatteryStateMonitor(application, cpuModule);
        }
        // Unchecked cast; it holds because each branch builds exactly the class it compared
        // against.
        return (T) obj;
    }

    public CleanTimePrefs getCleanTimePrefs() {
        return getInstance(CleanTimePrefs.class);
    }

    /**
     * Returns the TaskMarkCache instance despite the getter's name.
     */
    public TaskMarkCache getTaskManager() {
        return getInstance(TaskMarkCache.class);
    }

    public CpuTaskLauncher getTaskLauncher() {
        return getInstance(CpuTaskLauncher.class);
    }

    /**
     * Also called from createInstance while building CpuTaskLauncher.
     */
    public CpuProcessServiceImpl getProcessService() {
        return getInstance(CpuProcessServiceImpl.class);
    }

    /**
     * Also called from createInstance while building CpuProcessServiceImpl.
     */
    public CpuServiceImpl getCpuService() {
        return getInstance(CpuServiceImpl.class);
    }

    /**
     * Returns the /proc-based ProcessCpuMonitor that produces the CPU and memory app lists.
     */
    public ProcessCpuMonitor getCpuMonitor() {
        return getInstance(ProcessCpuMonitor.class);
    }

    public AppUsageList getAppUsageList() {
        return getInstance(AppUsageList.class);
    }

    public CpuInfoBean getCpuInfo() {
        return getInstance(CpuInfoBean.class);
    }

    public CpuTempMonitor getTempMonitor() {
        return getInstance(CpuTempMonitor.class);
    }

    public TempHistory getTempHistory() {
        return getInstance(TempHistory.class);
    }

    public TrendGenerator getTrendGenerator() {
        return getInstance(TrendGenerator.class);
    }

    public CacheTimeChecker getCacheTimeChecker() {
        return getInstance(CacheTimeChecker.class);
    }

    public BatteryStateMonitor getBatteryStateMonitor() {
        return getInstance(BatteryStateMonitor.class);
    }
}
