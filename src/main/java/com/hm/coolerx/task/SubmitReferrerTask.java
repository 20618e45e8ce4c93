/*
 * Starts the referrer submission task, or rejoins it if it is already running.
 */
package com.hm.coolerx.task;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.IService;
import com.hm.base.android.mob.task.BaseTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskRunner;
import com.hm.coolerx.status.StatusTask;
import com.hm.coolerx.task.mark.SubmitReferrerTaskMark;

public class SubmitReferrerTask extends BaseTask {

    public SubmitReferrerTask(AMApplication application, IService requestService) {
        super(application, requestService);
    }

    /**
     * A mark that is still running attaches the callback to the existing runner instead of
     * starting another; otherwise a StatusTask runs with the endpoint and time. Any exception is
     * printed, and the method may then return null.
     */
    public TaskRunner submit(TaskCallback callback, SubmitReferrerTaskMark taskMark, String service_endpoint, long service_time) {
        TaskRunner runner = null;
        try {
            if (TaskRunner.isRunning(taskMark)) {
                runner = findTask(callback, taskMark);
            } else {
                StatusTask task = new StatusTask(application, callback);
                runner = newTask(task, taskMark, 1511860031L, null);
                runner.execute(service, service_endpoint, service_time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return runner;
    }
}
