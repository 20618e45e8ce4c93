package com.hm.base.android.mob.handler;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;
import com.hm.base.android.mob.task.TaskRunner;
import com.hm.base.android.mob.task.mark.ATaskMark;

/**
 * Receives a finished task on the main thread: doWork handles a successful result, then the
 * callback gets the mark, the error and the result.
 */
public class DefaultTask {

    protected AMApplication application;
    private TaskCallback listener;

    public DefaultTask(AMApplication application, TaskCallback listener) {
        this.application = application;
        this.listener = listener;
    }

    public TaskCallback getListener() {
        return listener;
    }

    /**
     * Setting null stops the callback but not doWork.
     */
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    /**
     * Runs on the task's background thread: blocks while the task this mark depends on runs.
     */
    public void waitForDependTask(ATaskMark mark) throws InterruptedException {
        ATaskMark depend = mark.getDependTask();
        // The loop polls every 50 ms instead of waiting for a signal. A mark with no dependency
        // returns at once, and an interrupt ends the wait with InterruptedException.
        while (depend != null && TaskRunner.isRunning(depend)) {
            Thread.sleep(50);
        }
    }

    /**
     * A failed task (status 2) skips doWork; the callback hears of it either way.
     */
    public void execute(TaskResult result) {
        if (result.getMark().getTaskStatus() != 2) {
            doWork(result);
        }
        if (listener != null) {
            // The listener runs after doWork, so it sees any state doWork changed.
            listener.onTaskResult(result.getMark(), result.getError(), result.getResult());
        }
    }

    /**
     * This does nothing here; subclasses override it to act on a successful result.
     */
    protected void doWork(TaskResult result) {
    }

    public void onProgress(TaskResult result, ATaskMark mark) {
    }
}
