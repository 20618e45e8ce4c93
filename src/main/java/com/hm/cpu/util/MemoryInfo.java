package com.hm.cpu.util;

import com.hm.base.android.mob.AMApplication;
import com.hm.metrics.MemoryUtils;

/**
 * The device's memory in kilobytes: what is free and what there is in all.
 */
public class MemoryInfo {

    public static int[] getMemoryUsage() {
        AMApplication context = AMApplication.getInstance();
        // Index 0 is available and index 1 is total, both in KB; the int cast holds up to 2 TB.
        return new int[]{(int) (MemoryUtils.getAvailableMemory(context) / 1024),
                (int) (MemoryUtils.getTotalMemory(context) / 1024)};
    }
}
