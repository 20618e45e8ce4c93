package com.hm.metrics;

import com.hm.cpu.model.CpuAppItem;

import java.util.List;

/**
 * Summary of the memory scan: the app list, the total and available memory texts and the apps'
 * memory added up.
 */
public class CpuInfoBean {

    /**
     * Null until set; the getters return exactly what was stored.
     */
    private List<CpuAppItem> cpuInfos;
    /**
     * The memory totals are kept as display texts, not numbers.
     */
    private String totalMemory;
    private String availableMemory;
    /**
     * The apps' memory added up; nothing here checks it against cpuInfos.
     */
    private long memorySize;

    public List<CpuAppItem> getCpuInfos() {
        return cpuInfos;
    }

    public void setCpuInfos(List<CpuAppItem> cpuInfos) {
        this.cpuInfos = cpuInfos;
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public String getAvailableMemory() {
        return availableMemory;
    }

    public void setAvailableMemory(String availableMemory) {
        this.availableMemory = availableMemory;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }
}
