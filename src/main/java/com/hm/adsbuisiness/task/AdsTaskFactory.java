/*
 * Starts the two ads background tasks and keeps to one run per task mark. Each createAdsTask
 * checks TaskRunner.isRunning for the mark. If a run is active, it returns the existing runner via
 * findTask; otherwise it builds the task, wraps it with newTask and executes it against the
 * service. The three-argument form runs AdConfigTask with the config text, and the two-argument
 * form runs AdListFilterTask with no arguments.
 */
package com.hm.adsbuisiness.task;

import com.hm.adsbuisiness.AdsModule;
import com.hm.adsbuisiness.worker.AdConfigTask;
import com.hm.adsbuisiness.worker.AdListFilterTask;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.IService;
import com.hm.base.android.mob.task.BaseTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskRunner;
import com.hm.base.android.mob.task.mark.ATaskMark;

public class AdsTaskFactory extends BaseTask {
    private AdsModule adsModule;

    public AdsTaskFactory(AMApplication context, IService service, AdsModule m) {
        super(context, service);
        this.adsModule = m;
    }

    public TaskRunner createAdsTask(TaskCallback callback, ATaskMark mark, String configJson) {
        TaskRunner runner = null;
        try {
            boolean isRunning = TaskRunner.isRunning(mark);
            if (isRunning) {
                // Avoids starting a second run for the same mark.
                runner = findTask(callback, mark);
            } else {
                AdConfigTask task = new AdConfigTask(application, callback);
                runner = newTask(task, mark, -907307337L, null);
                runner.execute(service, configJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return runner;
    }

    public TaskRunner createAdsTask(TaskCallback callback, ATaskMark mark) {
        TaskRunner runner = null;
        try {
            boolean isRunning = TaskRunner.isRunning(mark);
            if (isRunning) {
                runner = findTask(callback, mark);
            } else {
                AdListFilterTask task = new AdListFilterTask(application, callback);
                runner = newTask(task, mark, 1108091340L, null);
                runner.execute(service, new Object[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return runner;
    }
}
