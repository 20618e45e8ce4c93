package com.hm.cpu.model;

/**
 * Holds a name with start and end times. No order between the two times is enforced.
 */
public class ProcessMemory {
    private String name;

    private long startTime;

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


}
