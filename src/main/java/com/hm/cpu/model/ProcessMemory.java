/*
 * Mutable holder filled through setters. Unset fields read as null or 0, and nothing here links
 * memoryBytes to cpuWeight.
 */
package com.hm.cpu.model;

/**
 * A package's name, its CPU weight and its memory in bytes.
 */
public class ProcessMemory {
    private String name;

    private long cpuWeight;

    public String getName() {
        return name;
    }

    public long getCpuWeight() {
        return cpuWeight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCpuWeight(long cpuWeight) {
        this.cpuWeight = cpuWeight;
    }

    private long memoryBytes;

    public long getMemoryBytes() {
        return memoryBytes;
    }

    public void setMemoryBytes(long memoryBytes) {
        this.memoryBytes = memoryBytes;
    }


}
