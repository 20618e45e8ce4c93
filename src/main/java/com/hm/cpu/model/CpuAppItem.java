package com.hm.cpu.model;

import android.support.annotation.NonNull;

/**
 * Natural order is by start time, newest first.
 */
public class CpuAppItem implements Comparable {
    private AppInfo app;
    private int pid;
    private boolean selected;
    private int rank;
    private String name;

    private long startTime;

    @Override
    public int compareTo(@NonNull Object o) {
        // Comparing against any type other than CpuAppItem throws ClassCastException.
        return compareByTime((CpuAppItem) o);
    }

    public AppInfo getApp() {
        return app;
    }

    public int getPid() {
        return pid;
    }

    public boolean getSelected() {
        return selected;
    }

    public int getRank() {
        return rank;
    }

    public void setApp(AppInfo app) {
        this.app = app;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // newer start times sort first
    public int compareByTime(@NonNull CpuAppItem processMemory) {

        // Start times of 200 and 100 give -1, so the item that started at 200 sorts first.
        if (getStartTime() - processMemory.getStartTime() > 0) {
            return -1;
        } else if (getStartTime() - processMemory.getStartTime() < 0) {
            return 1;
        }
        return 0;
    }
}
