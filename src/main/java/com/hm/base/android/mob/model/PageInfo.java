package com.hm.base.android.mob.model;

/**
 * Paging state of a paged task: its type and whether the last page was loaded.
 */
public class PageInfo {

    private int taskType;
    /**
     * Nothing in this class sets it, so isLoadEnd stays false.
     */
    private boolean loadEnd;

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public boolean isLoadEnd() {
        return loadEnd;
    }
}
