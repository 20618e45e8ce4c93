/*
 * Task mark whose identity is its TaskInfoItem: marks with equal items are equal and hash alike,
 * so TaskRunner's table treats them as the same task. Callbacks are held through weak references,
 * so registering a callback does not keep it alive. The receiver set is created on the first add,
 * both add methods are synchronized, and getResultReceiver returns the stored set itself.
 */
package com.hm.base.android.mob.task.mark;

import com.hm.base.android.mob.model.TaskInfoItem;
import com.hm.base.android.mob.task.TaskCallback;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class ResultReceiverTaskMark extends ATaskMark
{
    private HashSet<WeakReceiver> receivers;
    private TaskInfoItem infoItem;

    public ResultReceiverTaskMark(TaskInfoItem infoItem)
    {
        this.infoItem = infoItem;
    }

    public ResultReceiverTaskMark(TaskInfoItem infoItem, TaskCallback callback)
    {
        this.infoItem = infoItem;
        addResultReceiver(callback);
    }

    /**
     * WeakReceiver compares by its callback, so adding the same callback twice keeps one entry.
     */
    public synchronized void addResultReceiver(TaskCallback callback)
    {
        if (this.receivers == null)
            this.receivers = new HashSet<WeakReceiver>();
        this.receivers.add(new WeakReceiver(callback));
    }

    /**
     * When no set exists yet, the given set is stored as it is rather than copied, so later adds
     * to this mark also change the caller's set.
     */
    public synchronized void addResultReceiver(HashSet<WeakReceiver> receivers)
    {
        if (this.receivers == null)
        {
            this.receivers = receivers;
            return;
        }
        this.receivers.addAll(receivers);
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
    public boolean equals(Object other)
    {
        boolean result;
        // equals and hashCode call methods on infoItem, so a null infoItem throws
        // NullPointerException.
        if (this == other)
            result = true;
        else if ((other != null) && (getClass() == other.getClass()))
            result = this.infoItem.equals(((ResultReceiverTaskMark)other).infoItem);
        else
            result = false;
        return result;
    }

    @Override
    public int hashCode()
    {
        return this.infoItem.hashCode();
    }

    /**
     * Weak reference to a callback that compares and hashes by the callback it refers to.
     */
    public class WeakReceiver extends WeakReference<TaskCallback>
    {
        public WeakReceiver(TaskCallback callback)
        {
            super(callback);
        }

        @Override
        public boolean equals(Object other)
        {
            boolean result;
            if (other == null)
                result = false;
            else if (other instanceof WeakReceiver)
            {
                TaskCallback callback = ((WeakReceiver)other).get();
                // Once the other reference's callback has been collected, it equals nothing, not
                // even itself.
                result = callback == null ? false : callback.equals(get());
            }
            else
                result = false;
            return result;
        }

        @Override
        public int hashCode()
        {
            TaskCallback callback = get();
            // After the callback is collected, the hash changes from the callback's hash to the
            // reference's identity hash.
            return callback == null ? super.hashCode() : callback.hashCode();
        }
    }
}
