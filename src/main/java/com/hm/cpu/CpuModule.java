/*
 * Builds a CpuComponentFactory in onCreate and then exposes each CPU, temperature, task and
 * battery component through getters that all go through it. In onReady it registers a receiver for
 * battery, power, screen and user-present broadcasts. handleBatteryChanged stores the battery
 * temperature and level in the temperature history, then notifies the application. A start message
 * fetches the CPU temperature and re-posts itself every 6 seconds until a stop message removes the
 * pending start messages. Since components is only assigned in onCreate, every getter throws
 * NullPointerException if it is called before then.
 */
package com.hm.cpu;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.BaseModule;
import com.hm.battery.BatteryStateMonitor;
import com.hm.cpu.monitor.CpuComponentFactory;
import com.hm.cpu.monitor.ProcessCpuMonitor;
import com.hm.cpu.receiver.BatteryInfoBroadcast;
import com.hm.cpu.result.AppUsageList;
import com.hm.cpu.task.CpuTaskLauncher;
import com.hm.cpu.task.TaskMarkCache;
import com.hm.cpu.config.CleanTimePrefs;
import com.hm.cpu.temperature.CpuTempMonitor;
import com.hm.cpu.temperature.TempHistory;
import com.hm.cpu.trend.TrendGenerator;
import com.hm.metrics.CacheTimeChecker;
import com.hm.metrics.CpuInfoBean;

public class CpuModule extends BaseModule {

    private CpuComponentFactory components;

    public CpuModule(AMApplication am, String name) {
        super(am, name);
    }

    @Override
    public void init() {

    }

    @Override
    protected void onPrepare() throws Exception {

    }

    @Override
    protected void onCreate() throws Exception {
        // The factory gets both the application and this module, so the components it creates can
        // reach either one.
        components = new CpuComponentFactory(application, this);
    }

    @Override
    protected void onReady() throws Exception {
        registerBatteryReceiver();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Each start message fetches once and schedules the next start 6000 ms later, which keeps
        // the loop running on its own. The stop branch ends it by clearing whatever start message
        // is queued.
        if (msg.what == AppRes.CpuMessages.msg_cpu_start_fetch_cpu_temp) {
            getTempMonitor().fetch();
            sendEmptyMessageDelayed(AppRes.CpuMessages.msg_cpu_start_fetch_cpu_temp, 6000);
        } else if (msg.what == AppRes.CpuMessages.msg_cpu_stop_fetch_cpu_temp) {
            removeMessages(AppRes.CpuMessages.msg_cpu_start_fetch_cpu_temp);
        }
    }

    /**
     * The filter covers more than battery actions; screen off, screen on and user present also
     * reach the same BatteryInfoBroadcast.
     */
    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        application.registerReceiver(new BatteryInfoBroadcast(), filter);
    }

    public void handleBatteryChanged(Intent intent) {
        // Null intents and every action except ACTION_BATTERY_CHANGED are ignored, so the other
        // registered actions never change the history here.
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A missing extra reads as 0. A reading of 315 becomes 31, because the integer division
        // drops the fraction.
        int temp = intent.getIntExtra("temperature", 0);
        // the battery reports tenths of a degree
        temp = temp / 10;
        getTempHistory().setDefaultTemp(temp);
        getTempHistory().setBatteryLevel(intent.getIntExtra("level", 0));
        // The update message goes out only after both temperature and level are stored, so
        // listeners read fresh values.
        application.sendEmptyMessage(AppRes.CpuMessages.msg_cpu_update_battery_info);
    }

    public void forwardIntent(Intent intent) {
        // Unlike handleBatteryChanged, this does no filtering and passes any intent, null
        // included, straight to the battery state monitor.
        getBatteryStateMonitor().handleIntent(intent);
    }

    public CpuComponentFactory getComponents() {
        return components;
    }

    public TaskMarkCache getTaskManager() {
        return getComponents().getTaskManager();
    }

    public CpuTaskLauncher getTaskLauncher() {
        return getComponents().getTaskLauncher();
    }

    public ProcessCpuMonitor getCpuMonitor() {
        return getComponents().getCpuMonitor();
    }

    public AppUsageList getAppUsageList() {
        return getComponents().getAppUsageList();
    }

    public CpuInfoBean getCpuInfo() {
        return getComponents().getCpuInfo();
    }

    public CpuTempMonitor getTempMonitor() {
        return getComponents().getTempMonitor();
    }

    public TempHistory getTempHistory() {
        return getComponents().getTempHistory();
    }

    public TrendGenerator getTrendGenerator() {
        return getComponents().getTrendGenerator();
    }

    public CacheTimeChecker getCacheTimeChecker() {
        return getComponents().getCacheTimeChecker();
    }

    public CleanTimePrefs getCleanTimePrefs() {
        return getComponents().getCleanTimePrefs();
    }

    public BatteryStateMonitor getBatteryStateMonitor() {
        return getComponents().getBatteryStateMonitor();
    }



}
