/*
 * Carries one process's pid, name, command line, CPU time and uid through setters. Each field
 * reads as 0 or null until it is set.
 */
package com.hm.cpu.model;

/**
 * Plain holder. Cmdline can be set here but has no getter in this class.
 */
public class ProcessEntry {
    private int pid;

    private String name;

    private String cmdline;

    private int cpuTime;

    /**
     * An unset uid reads as 0, which cannot be told apart here from a process really owned by uid
     * 0.
     */
    private int uid;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCmdline(String cmdline) {
        this.cmdline = cmdline;
    }

    public int getCpuTime() {
        return cpuTime;
    }

    public void setCpuTime(int cpuTime) {
        this.cpuTime = cpuTime;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
