/*
 * Holds the state the monitor shares: parallel lists of temperatures and timestamps, the last
 * level and high level (both -1 until set), a default temperature and a battery level.
 */
package com.hm.cpu.temperature;

import java.util.LinkedList;

/**
 * Temps is seeded with the default 34 and times with the moment it was made, so getLastTemp works
 * before any sample and the two lists stay in step. Later setDefaultTemp calls do not touch the
 * seed.
 */
public class TempHistory {
    private final LinkedList<Double> temps;
    private final LinkedList<Long> times;
    /**
     * CpuTempMonitor treats -1 as the file source having no level.
     */
    private int lastLevel = -1;
    private int highLevel = -1;
    private int defaultTemp = 34;
    private int batteryLevel;

    public TempHistory() {
        this.temps = new LinkedList<>();
        this.times = new LinkedList<>();
        this.temps.addLast((double) this.defaultTemp);
        this.times.addLast(System.currentTimeMillis());
    }

    public int getLevel() {
        return lastLevel;
    }

    public void setLevel(int lastLevel) {
        this.lastLevel = lastLevel;
    }

    public int getDefaultTemp() {
        return defaultTemp;
    }

    public void setDefaultTemp(int defaultTemp) {
        this.defaultTemp = defaultTemp;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getHighLevel() {
        return highLevel;
    }

    public void setHighLevel(int highLevel) {
        this.highLevel = highLevel;
    }

    /**
     * The returned copy may be changed freely, unlike the live list from getTimes.
     */
    public LinkedList<Double> getTemps() {
        LinkedList<Double> snapshot = new LinkedList<>();
        snapshot.addAll(temps);
        return snapshot;
    }

    public Double getLastTemp() {
        return this.temps.getLast();
    }

    public void addTemp(double temp) {
        // Once more than 200 entries exist, indices 1 to 99 are removed and element 0 is kept, so
        // the seed survives trimming. Example: 201 entries drop 99 to 102, then the add makes 103.
        // addTime trims the same way, so paired adds keep equal lengths.
        if(this.temps.size() > 200) {
            this.temps.subList(1, 100).clear();
        }
        this.temps.addLast(temp);
    }

    public LinkedList<Long> getTimes() {
        return this.times;
    }

    public void addTime(long time) {
        if(this.times.size() > 200) {
            this.times.subList(1, 100).clear();
        }
        this.times.addLast(time);
    }


}
