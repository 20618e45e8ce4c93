/*
 * Takes the Integer carried by a finished task's result and records it as the high level in the
 * CPU module's temperature history.
 */
package com.hm.cpu.handler;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.DefaultTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;
import com.hm.cpu.CpuModule;

public class CpuTempTask extends DefaultTask {

    public CpuTempTask(AMApplication context, TaskCallback callback) {
        super(context, callback);
    }

    @Override
    public void doWork(TaskResult result) {
        // Unboxing throws NullPointerException on a null result and ClassCastException on any
        // non-Integer result.
        int temp = (Integer) result.getResult();
        CpuModule module = (CpuModule) (application.getModule("cpu_module"));
        module.getTempHistory().setHighLevel(temp);
    }

}
