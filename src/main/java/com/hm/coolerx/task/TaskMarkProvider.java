/*
 * Hands out a single cached SubmitReferrerTaskMark keyed by its simple class name and created on
 * first request, so repeated calls return the same mark and running-task checks can match it.
 */
package com.hm.coolerx.task;

import com.hm.base.android.mob.task.TaskMarkCache;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.coolerx.task.mark.SubmitReferrerTaskMark;

public class TaskMarkProvider<T extends ATaskMark> extends TaskMarkCache {
    public SubmitReferrerTaskMark getReferrerMark() {
        String key = SubmitReferrerTaskMark.class.getSimpleName();
        SubmitReferrerTaskMark item = (SubmitReferrerTaskMark) marks.get(key);
        if (item == null) {
            item = new SubmitReferrerTaskMark();
            marks.put(key, item);
        }

        return item;
    }
}
