/*
 * Holds a replaceable list of CPU app items; clearApps empties that list in place and throws
 * NullPointerException if no list was set.
 */
package com.hm.cpu.result;

import com.hm.cpu.model.CpuAppItem;

import java.util.List;

public class AppUsageList {
    private List<CpuAppItem> apps;

    public void setApps(List<CpuAppItem> apps) {
        this.apps = apps;
    }

    public List<CpuAppItem> getApps() {
        return apps;
    }

    public void clearApps() throws Exception {
        apps.clear();
    }
}
