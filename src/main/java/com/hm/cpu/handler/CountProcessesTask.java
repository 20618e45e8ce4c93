package com.hm.cpu.handler;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.DefaultTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;
import com.hm.cpu.CpuModule;

/**
 * Stores the temperature read from the sysfs files (-1 when none) as the history's level.
 */
public class CountProcessesTask extends DefaultTask {

    public CountProcessesTask(AMApplication context, TaskCallback callback) {
        super(context, callback);
    }

    @Override
    public void doWork(TaskResult result) {
        CpuModule module = (CpuModule) application.getModule("cpu_module");
        // Unlike BatteryInfoBroadcast, this does not check the module for null. A result that is
        // not an Integer throws ClassCastException at the cast.
        module.getTempHistory().setLevel((Integer) result.getResult());
    }
}
