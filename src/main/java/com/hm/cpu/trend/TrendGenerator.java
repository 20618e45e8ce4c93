package com.hm.cpu.trend;

import com.hm.base.android.mob.AMApplication;
import com.hm.cpu.CpuModule;

import java.util.LinkedList;

/**
 * Feeds the live temperature curve: fillValues puts the newest six temperatures in the curve's
 * list, and each update appends the latest one to that list.
 */
public class TrendGenerator {

    private static final int COUNT = 6;

    private final CpuModule cpuModule;
    private LinkedList<Double> values;

    public TrendGenerator(AMApplication application, CpuModule cpuModule) {
        this.cpuModule = cpuModule;
    }

    /**
     * A history shorter than six starts with copies of its oldest value.
     */
    public void fillValues(LinkedList<Double> values) {
        this.values = values;
        values.clear();
        LinkedList<Double> temps = cpuModule.getTempHistory().getTemps();
        // This pads the list that getTemps returns, in place. For example, [30, 31] becomes [30,
        // 30, 30, 30, 30, 31]. An empty list makes getFirst throw NoSuchElementException.
        while (temps.size() < COUNT) {
            temps.addFirst(temps.getFirst());
        }
        values.addAll(temps.subList(temps.size() - COUNT, temps.size()));
    }

    public void update() {
        if (values != null) {
            // Appends without trimming, so the list grows by one on each update. Before fillValues
            // has run, this does nothing.
            values.addLast(cpuModule.getTempMonitor().getLatestTemp());
        }
    }
}
