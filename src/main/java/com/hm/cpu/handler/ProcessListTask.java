/*
 * Stores a task's result list as the CPU module's app list, then tells the application that the
 * process list was updated.
 */
package com.hm.cpu.handler;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.DefaultTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;
import com.hm.cpu.AppRes;
import com.hm.cpu.CpuModule;

import java.util.List;

public class ProcessListTask extends DefaultTask {

    public ProcessListTask(AMApplication context, TaskCallback callback) {
        super(context, callback);
    }

    @Override
    public void doWork(TaskResult result) {
        // The raw List goes to setApps unchecked, so its element type is not verified here.
        List processMemories = (List) result.getResult();
        CpuModule module = (CpuModule) (application.getModule("cpu_module"));
        module.getAppUsageList().setApps(processMemories);
        // The update message is sent only after setApps returns, so listeners see the new list.
        application.sendEmptyMessage(AppRes.CpuMessages.msg_cpu_app_proc_updated);
    }
}
