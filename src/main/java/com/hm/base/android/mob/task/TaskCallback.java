/*
 * Receives a finished task's mark, its ApiException if one occurred, and its result.
 */
package com.hm.base.android.mob.task;

import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.mark.ATaskMark;

public interface TaskCallback
{
    void onTaskResult(ATaskMark taskMark, ApiException ex, Object result);
}
