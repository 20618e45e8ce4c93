/*
 * Decides when to show the high-temperature notification and the front-clean notification,
 * creating each lazily and reusing it. check asks the guard notification whether to notify. If the
 * app usage list is still empty, it starts a refresh with this object as callback, and the
 * notification is then shown from onTaskResult once the list loads.
 */
package com.hm.coolerx.notification;

import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.ui.activity.CpuScanResultActivity;
import com.hm.coolerx.ui.activity.FrontCleanActivity;
import com.hm.cpu.CpuModule;
import com.hm.cpu.model.CpuAppItem;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;

import java.util.List;

public class CpuGuardController implements TaskCallback {

    private CoolerApp app;

    private CpuModule cpuModule;

    private CpuGuardNotification guardNotification;

    private FrontNotification frontNotification;

    public CpuGuardController(CoolerApp application) {
        this.app = application;
        this.cpuModule = (CpuModule) application.getModule("cpu_module");
    }

    /**
     * shouldNotify is evaluated first, so its daily counter advances even when forceShow alone
     * would have shown the notification.
     */
    public void check(boolean forceShow) {

        if (guardNotification == null) {
            guardNotification = new CpuGuardNotification(app, cpuModule);
        }
        if (guardNotification.shouldNotify() || forceShow) {
            List<CpuAppItem> apps = app.getCpuModule().getAppUsageList().getApps();
            if (apps == null || apps.size() == 0) {
                // load the app list first; the notification is shown once it is refreshed
                RefreshCpuAppItemTaskMark mark = app.getCpuModule().getTaskManager().getRefreshCpuAppItemTaskMark();
                app.getCpuModule().getTaskLauncher().startProcessList(this, mark);
            } else {
                guardNotification.show(CpuScanResultActivity.class);
            }
        }
    }

    public void cancelNotification() {
        if (guardNotification != null) {
            guardNotification.cancel();
        }
    }

    /**
     * Goes through FrontNotification's screen, switch, interval and memory checks before anything
     * is shown.
     */
    public void showFrontClean() {
        if (frontNotification == null) {
            frontNotification = new FrontNotification();
        }
        frontNotification.show(app, FrontCleanActivity.class);
    }

    @Override
    public void onTaskResult(ATaskMark taskMark, ApiException e, Object result) {
        // Only the app-list refresh started by check leads to a show; a null guard notification
        // means check never created one.
        if (taskMark instanceof RefreshCpuAppItemTaskMark) {
            if (guardNotification == null)
                return;
            guardNotification.show(CpuScanResultActivity.class);
        }
    }

    public void refresh() {
        check(true);
    }

    /**
     * Unlike showFrontClean, this posts the notification directly with none of the gating checks.
     */
    public void showFrontCleanNotice() {
        if (frontNotification == null) {
            frontNotification = new FrontNotification();
        }
        frontNotification.showNotification(app, FrontCleanActivity.class);
    }
}
