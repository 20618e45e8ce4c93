/*
 * Describes one process or one thread read from /proc. The constructor fixes the stat and cmdline
 * file paths from the pid and parent pid and looks up the uid through ProcStatReader. The
 * remaining public fields, such as name, CPU times and flags, are left for callers to fill in and
 * update.
 */
package com.hm.cpu.model;

import com.sysinfo.proc.ProcStatReader;

import java.io.File;

public class ProcessRecord {

    public final int pid;

    public String name;

    public String cmdline;

    public final int uid;

    public int relStime;

    public int relUtime;

    public boolean isKernel;

    public boolean isThread;

    public long baseStime;

    public long baseUtime;

    public String baseName;

    public boolean interesting;

    public boolean active;

    public final String statPath;

    public final String cmdlinePath;

    public ProcessRecord(int pid, int ppid) {
        this.pid = pid;
        // A negative ppid marks a top-level process, so pid 1234 gives /proc/1234/stat and
        // /proc/1234/cmdline.
        if (ppid < 0) {
            File proc = new File("/proc", Integer.toString(this.pid));
            statPath = new File(proc, "stat").toString();
            cmdlinePath = new File(proc, "cmdline").toString();
        } else {
            // a thread: /proc/<ppid>/task/<pid>/stat, no cmdline of its own
            File task = new File(new File("/proc", Integer.toString(ppid)), "task");
            // For pid 57 with ppid 12, the path is /proc/12/task/57/stat, and cmdlinePath stays
            // null.
            statPath = new File(new File(task, Integer.toString(this.pid)), "stat").toString();
            cmdlinePath = null;
        }
        // The uid is looked up by this record's own pid, in the same way for threads and for
        // processes.
        uid = ProcStatReader.getUidForPid(this.pid);
    }
}
