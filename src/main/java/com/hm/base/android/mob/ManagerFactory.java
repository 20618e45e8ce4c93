package com.hm.base.android.mob;

import com.hm.base.android.mob.cache.path.CachePaths;
import com.hm.base.android.mob.config.DeviceConfig;

/**
 * What the application reaches through its registry: the modules, the device details and the
 * cache paths.
 */
public interface ManagerFactory {

    /**
     * ModuleRegistry returns itself here.
     */
    ModuleRegistry getModuleRegistry();

    DeviceConfig getDeviceConfig();

    CachePaths getCachePaths();
}
