/*
 * Reads device facts: the CPU hardware name from /proc/cpuinfo, and the screen density in dpi.
 */
package com.hm.base.android.mob.util;

import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceUtils {

    /**
     * The "Hardware" line of /proc/cpuinfo, or null when there is none.
     */
    public static String getCpuHardware() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    // Keeps the trimmed text after the first colon, so "Hardware\t: XYZ" gives
                    // "XYZ".
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            // Any read error is printed, and the method then falls through to null, the same as
            // when there is no Hardware line.
            e.printStackTrace();
        }
        return null;
    }

    public static int getDensity(DisplayMetrics metrics) {
        return metrics.densityDpi;
    }
}
