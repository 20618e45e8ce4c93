/*
 * Turns an integer task result into a status on the result's mark when the work runs.
 */
package com.hm.coolerx.status;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.DefaultTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;

public class StatusTask extends DefaultTask {

    public StatusTask(AMApplication application, TaskCallback taskCallback) {
        super(application, taskCallback);
    }

    @Override
    public void doWork(TaskResult result) {
        // The result is cast to int, so it must hold an integer value; the mapping below reads
        // only this number.
        int status = (int) result.getResult();
        // a result of 1 marks the task status 0, anything else marks it 2
        result.getMark().setTaskStatus(status == 1 ? 0 : 2);
    }
}
