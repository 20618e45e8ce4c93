/*
 * Reads the device's memory, in bytes, from the activity manager. Each public method takes a fresh
 * snapshot through readMemoryInfo, so values from two calls may come from different moments.
 */
package com.hm.metrics;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory, from the activity manager.
 */
public class MemoryUtils {

    public static long getTotalMemory(Context context) {
        return readMemoryInfo(context).totalMem;
    }

    public static long getAvailableMemory(Context context) {
        return readMemoryInfo(context).availMem;
    }

    /**
     * The share of memory in use, from 0 to 1.
     */
    public static float getMemoryUsageRatio(Context context) {
        ActivityManager.MemoryInfo info = readMemoryInfo(context);
        // A total of zero or less gives 0 instead of being divided by. With 1000 in all and 250
        // available, the ratio is 1 - 0.25 = 0.75.
        return info.totalMem <= 0 ? 0f : 1f - (float) info.availMem / info.totalMem;
    }

    private static ActivityManager.MemoryInfo readMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
