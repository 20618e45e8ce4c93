package com.hm.cpu.util;

import android.util.Log;

/**
 * Logging of the CPU module; messages take String.format arguments.
 */
public class CpuLog {

    public static void log(String tag, String format, Object... args) {
        // With no arguments the text is logged as is, so a stray % cannot make String.format
        // throw.
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
