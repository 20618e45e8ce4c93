/*
 * Task mark that also tracks paging state in a PageInfo. Setting the task type also sets it on the
 * PageInfo, isLoadEnd reads from the PageInfo, and a reset keeps the same PageInfo only when the
 * type was 1.
 */
package com.hm.base.android.mob.task.mark;

import com.hm.base.android.mob.model.PageInfo;

public class APageTaskMark extends ATaskMark
{
    private PageInfo pageInfo = new PageInfo();

    @Override
    public void reinitTaskMark()
    {
        // Read before the parent reset sets the type to 0.
        int type = this.taskType;
        super.reinitTaskMark();
        // Example: after setTaskType(1) a reset keeps the existing PageInfo, while after
        // setTaskType(0) it creates a new one.
        if (type != 1)
            this.pageInfo = new PageInfo();
    }

    public PageInfo getPageInfo()
    {
        return this.pageInfo;
    }

    @Override
    public void setTaskType(int taskType)
    {
        super.setTaskType(taskType);
        this.pageInfo.setTaskType(taskType);
    }

    @Override
    public boolean isLoadEnd()
    {
        return this.pageInfo.isLoadEnd();
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName();
    }
}
