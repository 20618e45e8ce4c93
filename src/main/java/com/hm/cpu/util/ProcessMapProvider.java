package com.hm.cpu.util;

import android.app.ActivityManager;

import com.hm.cpu.model.ProcessEntry;
import com.hm.cpu.monitor.ProcessCpuMonitor;
import com.sysinfo.proc.ProcStatReader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The running app processes, keyed by process name, with the CPU time each has used (utime plus
 * stime). Processes of one name add up.
 */
public class ProcessMapProvider {

    public static Map<String, ProcessEntry> getProcessMap() {
        Map<String, ProcessEntry> map = new HashMap<String, ProcessEntry>();
        int[] pids = ProcStatReader.readPids(ProcStatReader.root, null);
        // One buffer serves every pid; readProcFile overwrites only the indices the format fills.
        long[] stat = new long[4];
        for (int pid : pids) {
            // readPids pads a reused array with -1, so the first negative value ends the list.
            if (pid < 0) {
                break;
            }
            int uid = ProcStatReader.getUidForPid(pid);
            String name = ProcStatReader.readProcessName(pid);
            // Only uids strictly between 10000 and 19999 pass; an unreadable uid (-1) or a missing
            // name is skipped.
            if (uid <= 10000 || uid >= 19999 || name == null) {
                continue;
            }
            String statFile = new File(new File(ProcStatReader.root, Integer.toString(pid)), "stat").getPath();
            // A process that ended after the listing has no stat file left and is skipped.
            if (!ProcStatReader.readProcFile(statFile, ProcessCpuMonitor.statFormat, null, stat, null)) {
                continue;
            }
            ProcessEntry entry = map.get(name);
            if (entry == null) {
                entry = new ProcessEntry();
                entry.setName(name);
                entry.setCmdline(name);
                entry.setPid(pid);
                entry.setUid(uid);
                map.put(name, entry);
            }
            // A later process of the same name adds to the first entry, which keeps the first pid
            // and uid.
            entry.setCpuTime((int) (entry.getCpuTime() + stat[2] + stat[3]));
        }
        return map;
    }

    /**
     * Since Android 5.1 the activity manager lists only the caller's own processes; such a list
     * tells nothing about the others.
     */
    public static boolean isProcessListUsable(List<ActivityManager.RunningAppProcessInfo> runs) {
        // A single entry is the restricted answer, this app alone, so it is not used.
        return runs != null && runs.size() > 1;
    }
}
