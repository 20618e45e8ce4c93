/*
 * A mutable row for one app in a usage list, holding its AppInfo, usage, rank, display name,
 * selection flag and memory size. Every field defaults to null, 0 or false until it is set.
 */
package com.hm.cpu.model;

import android.support.annotation.NonNull;

/**
 * Natural order is by memory size, largest first.
 */
public class CpuAppItem implements Comparable {
    private AppInfo app;
    private int usage;
    private boolean selected;
    private int rank;
    private String name;

    private long memorySize;

    @Override
    public int compareTo(@NonNull Object o) {
        // Because the raw Comparable accepts any Object, comparing against something that is not a
        // CpuAppItem throws ClassCastException.
        return compareBySize((CpuAppItem) o);
    }

    public AppInfo getApp() {
        return app;
    }

    public int getUsage() {
        return usage;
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

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // larger sizes sort first
    public int compareBySize(@NonNull CpuAppItem other) {

        // Sizes of 200 and 100 give -1, so the item of size 200 sorts first.
        if (getMemorySize() - other.getMemorySize() > 0) {
            return -1;
        } else if (getMemorySize() - other.getMemorySize() < 0) {
            return 1;
        }
        // Equal sizes compare as 0, so a stable sort such as Collections.sort keeps equally sized
        // items in their previous order.
        return 0;
    }
}
