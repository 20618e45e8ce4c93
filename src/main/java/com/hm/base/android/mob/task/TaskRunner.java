/*
 * Runs one reflected service method in an AsyncTaskRunner and delivers the outcome. execute starts
 * the background call and then registers the runner in a static table keyed by mark, which
 * isRunning and getTask read. In the background the method is invoked, any failure and
 * ApiException are recorded, and the handler's waitForDependTask is called. onPostExecute sets the
 * mark's status and passes a TaskResult to the handler. It then removes the runner from the table,
 * calls the handler's onProgress, and clears the runner's references. The status is 1 when the
 * runner is built, 2 after a failure, and 0 after a success or a cancel.
 */
package com.hm.base.android.mob.task;

import android.util.Log;

import com.hm.base.android.mob.AsyncTaskRunner;
import com.hm.base.android.mob.handler.DefaultTask;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.mark.ATaskMark;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class TaskRunner
{
    /**
     * A Hashtable keyed by mark, so the mark class's equals and hashCode decide which marks count
     * as the same running task.
     */
    private static Hashtable<ATaskMark, TaskRunner> tasks = new Hashtable<ATaskMark, TaskRunner>();
    public static final String TAG = TaskRunner.class.getSimpleName();
    private AsyncTaskRunner asyncTask;
    private ATaskMark mark;
    private ApiException exception;
    private Method method;
    private DefaultTask listener;
    private Object extra;
    private boolean failed;

    public TaskRunner(ATaskMark mark, Method method)
    {
        this.method = method;
        this.mark = mark;
        // The status is set as soon as a runner is built, even before execute is called.
        mark.setTaskStatus(1);
    }

    public DefaultTask getListener()
    {
        return this.listener;
    }

    void setListener(DefaultTask taskHandler)
    {
        this.listener = taskHandler;
    }

    public void setExtra(Object extra)
    {
        this.extra = extra;
    }

    /**
     * object is the instance the method is invoked on, and args are its arguments.
     */
    public void execute(final Object object, final Object... args)
    {
        asyncTask = new AsyncTaskRunner(){
            @Override
            protected Object doInBackground(Object... params) {
                Object result = null;
                try{
                    if(method != null){
                        // With no method the result stays null and the task is not marked as
                        // failed.
                        result = method.invoke(object, args);
                    }
                }catch(Exception e){

                    failed = true;
                    // Reflection wraps exceptions thrown by the target method, so the cause is
                    // checked first. Any other exception is logged and sets failed but leaves
                    // exception null.
                    if (e.getCause() instanceof ApiException) {
                        exception = (ApiException)e.getCause();
                        Log.w(TAG, "actionException " + exception);
                    }
                    else if ((e instanceof ApiException)) {
                        exception = (ApiException)e;
                    }
                    else {
                        Log.w(TAG, "actionException", e);
                    }
                }

                // Any waiting inside waitForDependTask happens on the background thread, before
                // the result is posted.
                if (listener != null && !isCancelled()){
                    try{
                        listener.waitForDependTask(mark);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                TaskResult taskResult = null;
                // Only an uncancelled runner with a handler gets its status from failed and has
                // its result delivered. In every other case the status is simply set to 0.
                if ((listener != null) && (!isCancelled())) {
                    if (failed) {
                        mark.setTaskStatus(2);
                    }
                    else{
                        mark.setTaskStatus(0);
                    }
                    taskResult = new TaskResult(mark);
                    taskResult.setResult(result);
                    taskResult.setError(exception);
                    taskResult.setExtra(extra);
                    try{
                        listener.execute(taskResult);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else if(mark != null){
                    mark.setTaskStatus(0);
                }

                if(mark != null){
                    // Removal happens after the handler has run, so isRunning still reports true
                    // while the handler is executing.
                    tasks.remove(mark);
                }

                if(listener != null){
                    try{
                        // onProgress is still called after a cancel, in which case taskResult is null.
                        listener.onProgress(taskResult, mark);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                // References are cleared after delivery, so the finished runner holds no handler,
                // mark or method.
                listener = null;
                mark = null;
                exception = null;
                method = null;
            }
        };
        asyncTask.execute();
        // Keeps the runner visible to isRunning and findTask until onPostExecute removes it.
        tasks.put(this.mark, this);
    }

    public static boolean isRunning(ATaskMark mark)
    {
        return getTask(mark) != null;
    }

    static TaskRunner getTask(ATaskMark mark)
    {
        return tasks.get(mark);
    }
}
