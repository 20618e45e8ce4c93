/*
 * Pairs a list of times with a list of double values, keeping the lists passed to the constructor
 * rather than copying them.
 */
package com.hm.cpu.model;

import java.util.List;

public class CpuTempSnapshot {

    private List<Long> times;

    private List<Double> values;

    public CpuTempSnapshot(List<Long> times, List<Double> values) {
        this.times = times;
        this.values = values;
    }

    public List<Long> getTimes() {
        return times;
    }

    public List<Double> getValues() {
        return values;
    }
}
