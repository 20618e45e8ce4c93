package com.sysinfo.proc;

import android.content.Context;

import com.hm.cpu.model.ProcessEntry;
import com.hm.cpu.util.ProcessMapProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The app processes found in the process files, for when the activity manager lists only this
 * app's own.
 */
public class ProcessInfoReader {

    public static List<ProcessInfo> getProcessInfos(Context context) {
        List<ProcessInfo> infos = new ArrayList<ProcessInfo>();
        // One entry per process name, so several processes of one name give one info; the order is
        // unspecified.
        for (ProcessEntry entry : ProcessMapProvider.getProcessMap().values()) {
            infos.add(new ProcessInfo(entry.getUid(), entry.getName()));
        }
        return infos;
    }
}
