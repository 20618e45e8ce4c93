package com.hm.base.android.mob.task.mark;

import com.hm.base.android.mob.model.TaskInfoItem;
import com.hm.base.android.mob.task.TaskCallback;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * Identity comes from the TaskInfoItem alone. Marks with equal items are equal and so share one
 * entry in the runner registry.
 */
public class ResultReceiverTaskMark extends ATaskMark
{
    /**
     * Callbacks are held through weak references so this mark does not keep them alive.
     */
    private HashSet<WeakReceiver> receivers;
    private TaskInfoItem infoItem;

    public ResultReceiverTaskMark(TaskInfoItem paramTaskInfoItem)
    {
        this.infoItem = paramTaskInfoItem;
    }

    public ResultReceiverTaskMark(TaskInfoItem paramTaskInfoItem, TaskCallback paramBaseTaskCallBack)
    {
        this.infoItem = paramTaskInfoItem;
        addResultReceiver(paramBaseTaskCallBack);
    }

    public synchronized void addResultReceiver(TaskCallback paramBaseTaskCallBack)
    {
        if (this.receivers == null)
            this.receivers = new HashSet<WeakReceiver>();
        this.receivers.add(new WeakReceiver(paramBaseTaskCallBack));
    }

    /**
     * When no set exists yet, the given set itself is adopted. Later additions through this mark
     * then also change the caller's set.
     */
    public synchronized void addResultReceiver(HashSet<WeakReceiver> paramHashSet)
    {
        if (this.receivers == null)
        {
            this.receivers = paramHashSet;
            return;
        }
        this.receivers.addAll(paramHashSet);
    }

    public TaskInfoItem getInfoItem()
    {
        return this.infoItem;
    }

    public HashSet<WeakReceiver> getResultReceiver()
    {
        return this.receivers;
    }

    @Override
    public boolean equals(Object paramObject)
    {
        boolean result;
        if (this == paramObject)
            result = true;
        else if ((paramObject != null) && (getClass() == paramObject.getClass()))
            result = this.infoItem.equals(((ResultReceiverTaskMark)paramObject).infoItem);
        else
            result = false;
        return result;
    }

    @Override
    public int hashCode()
    {
        return this.infoItem.hashCode();
    }

    public class WeakReceiver extends WeakReference<TaskCallback>
    {
        public WeakReceiver(TaskCallback paramBaseTaskCallBack)
        {
            super(paramBaseTaskCallBack);
        }

        /**
         * Receivers are equal only when the other receiver's callback is still alive and equals
         * this one's. A cleared reference equals nothing, not even itself, so HashSet never merges
         * cleared receivers.
         */
        @Override
        public boolean equals(Object paramObject)
        {
            boolean result;
            if (paramObject == null)
                result = false;
            else if (paramObject instanceof WeakReceiver)
            {
                TaskCallback localBaseTaskCallBack = ((WeakReceiver)paramObject).get();
                result = localBaseTaskCallBack == null ? false : localBaseTaskCallBack.equals(get());
            }
            else
                result = false;
            return result;
        }

        @Override
        public int hashCode()
        {
            TaskCallback localBaseTaskCallBack = (TaskCallback)get();
            // Once the callback is collected, the hash falls back to identity. A receiver's hash
            // can therefore change while it sits in the set.
            return localBaseTaskCallBack == null ? super.hashCode() : localBaseTaskCallBack.hashCode();
        }
    }
}
