/*
 * Carries a finished task's mark, result, ApiException and caller-supplied extra from TaskRunner
 * to its DefaultTask handler. The mark is fixed when the object is built, and the other fields
 * start as null until they are set.
 */
package com.hm.base.android.mob.task;

import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.mark.ATaskMark;

public class TaskResult
{
    private ATaskMark mark;
    private ApiException error;
    private Object result;
    private Object extra;

    public TaskResult(ATaskMark task)
    {
        this.mark = task;
    }

    public Object getResult()
    {
        return this.result;
    }

    public void setResult(Object obj)
    {
        this.result = obj;
    }

    public ATaskMark getMark()
    {
        return this.mark;
    }

    public ApiException getError()
    {
        return this.error;
    }

    public void setError(ApiException error)
    {
        this.error = error;
    }

    public void setExtra(Object extra)
    {
        this.extra = extra;
    }
}
