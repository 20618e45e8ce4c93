package com.hm.cpu.util;

import android.content.Context;

import com.hm.cpu.config.CpuConfig;

/**
 * Shows a temperature in the unit the user picked: the whole degrees and the unit's sign.
 */
public class TempFormatter {

    /**
     * tenths is in tenths of a degree Celsius, so 385 gives {"38", "°C"}, or {"101", "°F"}.
     */
    public static String[] format(Context context, int tenths) {
        if (CpuConfig.isCelsius()) {
            // Integer division truncates toward zero: 385 gives 38, and -15 gives -1.
            return new String[]{String.valueOf(tenths / 10), "°C"};
        }
        // tenths * 9 / 50 is degrees * 9 / 5: 385 * 9 = 3465, / 50 = 69, + 32 = 101.
        return new String[]{String.valueOf(tenths * 9 / 50 + 32), "°F"};
    }
}
