package com.hm.metrics;

import com.hm.base.android.mob.AMApplication;
import com.hm.cpu.CpuModule;

/**
 * Built by the CPU module's factory and reached through CpuModule.getCacheTimeChecker(); no caller uses
 * it yet.
 */
public class CacheTimeChecker {

    /**
     * The arguments are neither stored nor used; the object holds no state.
     */
    public CacheTimeChecker(AMApplication application, CpuModule cpuModule) {
    }
}
