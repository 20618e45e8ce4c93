package com.sysinfo.proc;

/**
 * A running app process: its uid and its package, the name it runs under.
 */
public class ProcessInfo {

    public final int uid;
    private final String packageName;

    /**
     * Both values are set once here and never change.
     */
    public ProcessInfo(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
