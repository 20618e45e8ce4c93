package com.hm.cpu.temperature;

import com.hm.cpu.monitor.ProcessCpuMonitor;
import com.sysinfo.proc.ProcStatReader;

import java.io.File;

/**
 * The share of CPU time in use, in percent, from two readings of the kernel's "cpu" line taken
 * 200 ms apart; CpuTempMonitor derives a temperature from it. -1 when the line can't be read.
 */
public class CpuTempReader {

    public int getTemp() {
        long[] first = new long[7];
        long[] second = new long[7];
        String stat = new File(ProcStatReader.root, "stat").getPath();
        // A failed read at either end gives -1, which callers can tell apart from 0% use.
        if (!ProcStatReader.readProcFile(stat, ProcessCpuMonitor.briefStatFormat, null, first, null)) {
            return -1;
        }
        try {
            // This blocks the calling thread for at least 200 ms. An interrupt ends the reading
            // with -1.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            return -1;
        }
        if (!ProcStatReader.readProcFile(stat, ProcessCpuMonitor.briefStatFormat, null, second, null)) {
            return -1;
        }
        long total = 0;
        for (int i = 0; i < 7; i++) {
            total += second[i] - first[i];
        }
        // user, nice, system, idle, iowait, irq, softirq: idle and iowait are not in use
        long idle = (second[3] - first[3]) + (second[4] - first[4]);
        // Example: 50 ticks in all, 30 of them idle or iowait, gives (50 - 30) * 100 / 50 = 40. No
        // ticks between the readings gives 0 instead of dividing by zero.
        return total <= 0 ? 0 : (int) ((total - idle) * 100 / total);
    }
}
