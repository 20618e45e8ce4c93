/*
 * Serializable state of a task: a status number, a type number, a last execute time and an
 * optional mark it depends on. The status is 3 when created and after a reset, and TaskRunner sets
 * it to 1, 0 or 2. Equality is by identity unless a subclass overrides it.
 */
package com.hm.base.android.mob.task.mark;

import java.io.Serializable;

public class ATaskMark
    implements Serializable
{

    protected int taskStatus = 3;
    private ATaskMark dependTask;
    protected int taskType = 0;
    protected long lastExecuteTime;

    public int getTaskStatus()
    {
        return this.taskStatus;
    }

    public void setTaskStatus(int taskStatus)
    {
        this.taskStatus = taskStatus;
    }

    public boolean isLoadEnd()
    {
        // True only when the status is 0.
        return this.taskStatus == 0;
    }

    public ATaskMark getDependTask()
    {
        return this.dependTask;
    }

    public void setDependTask(ATaskMark dependTask)
    {
        this.dependTask = dependTask;
    }

    public boolean isSubTaskMarkOf(ATaskMark mark)
    {
        return false;
    }

    public int getTaskType()
    {
        return this.taskType;
    }

    public void setTaskType(int taskType)
    {
        this.taskType = taskType;
    }

    public long getLastExecuteTime()
    {
        return this.lastExecuteTime;
    }

    public void setLastExecuteTime(long lastExecuteTime)
    {
        this.lastExecuteTime = lastExecuteTime;
    }

    public void reinitTaskMark()
    {
        this.taskStatus = 3;
        // A reset also resets the mark this one depends on. The check skips that call when the
        // dependency points straight back to this mark, which stops two marks from resetting each
        // other forever.
        if ((this.dependTask != null) && (this.dependTask.getDependTask() != this))
            this.dependTask.reinitTaskMark();
        this.taskType = 0;
    }

    public long getCacheTagValue()
    {
        // Every instance of the same class gives the same value: the hash of its simple class
        // name, widened to long.
        return getClass().getSimpleName().hashCode();
    }

    public String toString()
    {
        return "ATaskMark{taskStatus=" + this.taskStatus + ", dependTask=" + this.dependTask + ", taskType=" + this.taskType + ", lastExecuteTime=" + this.lastExecuteTime + '}';
    }

    public String uniqueString()
    {
        // Uses Object's toString, meaning the class name plus the identity hash, because this
        // class overrides toString.
        return super.toString();
    }
}
