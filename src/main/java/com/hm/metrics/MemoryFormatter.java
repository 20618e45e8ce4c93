package com.hm.metrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Memory sizes for display, in binary units: 1536 bytes is "1.5" "KB".
 */
public class MemoryFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String formatBytes(long bytes) {
        Map<String, String> parts = formatBytesMap(bytes);
        // No space between the number and the unit: 1536 gives "1.5KB".
        return parts.get("value") + parts.get("unit");
    }

    /**
     * The number under "value" and its unit under "unit".
     */
    public static Map<String, String> formatBytesMap(long bytes) {
        double value = bytes;
        int unit = 0;
        // Stops at GB, so 5 TB of bytes reads as "5120.0" "GB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        Map<String, String> parts = new HashMap<String, String>();
        // Plain bytes stay whole; larger units get one decimal with a dot in any locale: 1536
        // gives "1.5".
        parts.put("value", unit == 0 ? String.valueOf(bytes) : String.format(Locale.US, "%.1f", value));
        parts.put("unit", UNITS[unit]);
        return parts;
    }
}
