/*
 * Empties the CPU module's app usage list, then tells the application that app processes were
 * cleared.
 */
package com.hm.cpu.handler;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.DefaultTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;
import com.hm.cpu.AppRes;
import com.hm.cpu.CpuModule;

public class KillProcessesTask extends DefaultTask {

    public KillProcessesTask(AMApplication context, TaskCallback callback) {
        super(context, callback);
    }

    @Override
    public void doWork(TaskResult result) {
        CpuModule module = (CpuModule) application.getModule("cpu_module");
        // A failure while clearing is printed and swallowed, so the cleared message is still sent
        // whether or not the clear worked.
        try {
            module.getAppUsageList().clearApps();
        } catch (Exception e) {
            e.printStackTrace();
        }
        application.sendEmptyMessage(AppRes.CpuMessages.msg_cpu_app_proc_cleared);
    }
}
