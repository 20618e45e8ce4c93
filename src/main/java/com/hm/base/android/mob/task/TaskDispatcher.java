/*
 * Creates TaskRunners that call methods of the service object through reflection. A method is
 * chosen by a numeric id, which is compared with the timeoutMillis value of a Timeout annotation
 * on the service's public methods. Methods that are found are cached in methodsByMark. findTask
 * returns a runner already registered for a mark and points its handler at the newest callback.
 * newTask builds a new runner that has not yet been started.
 */
package com.hm.base.android.mob.task;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.DefaultTask;
import com.hm.base.android.mob.service.IService;
import com.hm.base.android.mob.service.Timeout;
import com.hm.base.android.mob.task.mark.ATaskMark;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TaskDispatcher
{
    public static final String TAG = TaskDispatcher.class.getSimpleName();
    protected AMApplication application;
    protected Map<String, Method> methodsByName;
    /**
     * Cache from id to method, filled by findMethod. An id with no match is not cached, so each
     * lookup for it scans the methods again.
     */
    protected Map<Long, Method> methodsByMark;
    protected IService service;

    public TaskDispatcher(AMApplication application, IService service)
    {
        this.methodsByName = new HashMap<String, Method>();
        this.methodsByMark = new HashMap<Long, Method>();
        this.application = application;
        this.service = service;
    }

    /**
     * Returns the registered runner for the mark, or null if there is none. When the runner's
     * handler reports to a different callback, the handler is switched to this one, so the result
     * goes to the latest caller.
     */
    protected static TaskRunner findTask(TaskCallback callback, ATaskMark taskMark)
    {
        TaskRunner task = TaskRunner.getTask(taskMark);
        if (task != null)
        {
            DefaultTask listener = task.getListener();
            if ((listener != null) && (listener.getListener() != callback))
                listener.setListener(callback);
        }
        return task;
    }

    /**
     * The method is resolved first, so an unknown id throws NoSuchMethodError before any runner
     * exists. The runner is neither started nor registered until its execute is called.
     */
    protected TaskRunner newTask(DefaultTask listener,
                                 ATaskMark taskMark, long taskId, Object extra)
    {
        Method method = findMethod(taskId);
        TaskRunner runner = new TaskRunner(taskMark, method);
        runner.setListener(listener);
        runner.setExtra(extra);
        return runner;
    }

    private Method findMethod(long mark)
    {
        Method retMethod = this.methodsByMark.get(mark);
        if (retMethod == null)
        {
            // getMethods returns public methods, including inherited ones, in an unspecified
            // order. The first method whose Timeout value matches is used.
            Method[] methods = this.service.getClass().getMethods();
            search: for (Method method : methods) {
                Annotation[] annotations = method.getDeclaredAnnotations();
                for (Annotation annotation : annotations)
                {
                    if ((annotation instanceof Timeout)
                            && ((Timeout)annotation).timeoutMillis() == mark) {
                        this.methodsByMark.put(mark, method);
                        retMethod = method;
                        break search;
                    }
                }
            }
        }
        if (retMethod == null)
            throw new NoSuchMethodError("unknow service mark: " + mark);
        return retMethod;
    }
}
