package com.hm.metrics;

import com.hm.cpu.model.CpuAppItem;

import java.util.List;

/**
 * Summary of the memory scan: the app list, the total (status) and available (label) memory texts
 * and the apps' memory added up (time).
 */
public class CpuInfoBean {

    private List<CpuAppItem> cpuInfos;
    private String status;
    private String label;
    private long time;

    public List<CpuAppItem> getCpuInfos() {
        return cpuInfos;
    }

    public void setCpuInfos(List<CpuAppItem> cpuInfos) {
        this.cpuInfos = cpuInfos;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
