/*
 * Produces per-app lists of CPU share and memory use from running processes. On API 24 and later
 * the raw figures come from ProcessMapProvider. On older releases, refreshProcessList merges a
 * fresh /proc PID scan into processRecords, which keeps per-process CPU time deltas between scans.
 * collectMemoryFromProcStats then sums those deltas per UID and maps each UID to a package through
 * the static pidPackages cache. buildUsageList turns the weights into percentages and ranks, and
 * buildMemoryList reports private dirty memory; both skip excluded packages and those in the
 * static whitelist kept by addToProtectList and removeFromProtectList.
 */
package com.hm.cpu.monitor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.os.StrictMode;
import android.util.SparseArray;

import com.sysinfo.proc.ProcStatReader;
import com.sysinfo.proc.ProcessInfo;
import com.sysinfo.proc.ProcessInfoReader;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.LocalCache;
import com.hm.cpu.AppRes;
import com.hm.cpu.CpuModule;
import com.hm.cpu.util.ProcessMapProvider;
import com.hm.cpu.util.SystemPackages;
import com.hm.cpu.model.AppInfo;
import com.hm.cpu.model.CpuAppItem;
import com.hm.cpu.model.ProcessEntry;
import com.hm.cpu.model.ProcessMemory;
import com.hm.cpu.model.ProcessRecord;
import com.hm.cpu.temperature.AppIconLoader;
import com.hm.metrics.MemoryFormatter;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ProcessCpuMonitor extends LocalCache {
    /**
     * Static, so the protected packages are shared by every instance; both list builders skip any
     * package in it.
     */
    private static Set<String> whitelist = new HashSet<>();
    /**
     * Keyed by UID, not PID, and filled only by loadPackageNames; entries are added or overwritten
     * but never removed here.
     */
    private static final HashMap<Integer, String> pidPackages = new HashMap<>();
    /**
     * Scratch output for statFormat, one slot per output field; slots 2 and 3 are read as utime
     * and stime.
     */
    private final long[] statValues = new long[4];
    /**
     * String output for statNameFormat; slot 0 receives the process name.
     */
    private final String[] nameValues = new String[6];
    /**
     * Long output for statNameFormat; slots 3 and 4 become the base times and slot 5 decides
     * whether the process is interesting.
     */
    private final long[] nameLongValues = new long[6];
    private final ActivityManager activityManager;
    /**
     * Kept in ascending PID order by readProcessStats; the records carry base and relative CPU
     * times from one scan to the next.
     */
    private final ArrayList<ProcessRecord> processRecords = new ArrayList<>();
    private CpuModule cpuModule;
    // Buffer for fetching small process stat and name files.
    private byte[] readBuffer = new byte[4096];
    private final long[] cpuStats = new long[7];
    // PIDs returned by the last scan of /proc.
    private int[] pids;

    /**
     * The ActivityManager is used for the per-PID memory queries in both collection paths.
     */
    public ProcessCpuMonitor(AMApplication application) {
        super(application);
        // Looks up the CPU module by the "cpu_module" key; getCpuApps, getMemoryApps and
        // addToProtectList read its temperature monitor.
        this.cpuModule = (CpuModule) application.getModule("cpu_module");
        this.activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * From API 24 the process map is used; older releases rescan /proc first, so processRecords
     * holds fresh CPU deltas. Each ProcessMemory carries a CPU weight and the memory in bytes.
     */
    private List<ProcessMemory> collectMemoryInfos() {
        List<ProcessMemory> lists = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lists = collectMemoryFromProcessMap();
        } else {
            // Must run before collectMemoryFromProcStats, which only reads the relUtime and
            // relStime left in processRecords by this scan.
            refreshProcessList();
            lists = collectMemoryFromProcStats();
        }
        return lists;
    }

    /**
     * Makes one entry per map key, weighting CPU by the entry's CPU time; a null or empty map
     * gives an empty list.
     */
    private List<ProcessMemory> collectMemoryFromProcessMap() {
        ArrayList<ProcessMemory> apps = new ArrayList<ProcessMemory>();
        Map<String, ProcessEntry> processMap = ProcessMapProvider.getProcessMap();

        if (processMap == null || processMap.size() == 0) {
            return apps;
        }

        Set<String> keys = processMap.keySet();
        for (String key : keys) {
            ProcessEntry processEntry = processMap.get(key);
            ProcessMemory processMemory = new ProcessMemory();

            int[] pids = new int[1];
            pids[0] = processEntry.getPid();
            // Queries one PID at a time, so element 0 is that PID's memory info.
            android.os.Debug.MemoryInfo memoryInfo = activityManager.getProcessMemoryInfo(pids)[0];

            // getTotalPrivateDirty reports kilobytes, so the factor 1024 turns it into bytes.
            processMemory.setMemoryBytes(memoryInfo.getTotalPrivateDirty() * 1024);
            processMemory.setCpuWeight(processEntry.getCpuTime());
            processMemory.setName(processEntry.getName());
            apps.add(processMemory);
        }

        return apps;
    }

    /**
     * Snapshot high cpu
     *
     * @return process memory info list.
     */
    private List<ProcessMemory> collectMemoryFromProcStats() {
        // just back up processRecords
        ArrayList<ProcessRecord> backupProcessRecords = new ArrayList<ProcessRecord>();
        backupProcessRecords.addAll(processRecords);

        //Collect data about cup usage
        SparseArray<Long> userIdTimes = new SparseArray<Long>();
        SparseArray<Long> userPidTimes = new SparseArray<Long>();
        int numOfBackupProcessRecords = backupProcessRecords.size();
        for (int i = 0; i < numOfBackupProcessRecords; ++i) {
            ProcessRecord record = backupProcessRecords.get(i);
            int userTime = record.relUtime;
            int systemTime = record.relStime;
            // Sums the deltas of the last scan and scales by 10; for example, relUtime 30 and
            // relStime 5 give 350. Records with no CPU time in the scan are left out.
            long totalCpuTime = (userTime + systemTime) * 10L;
            if (totalCpuTime > 0) {
                Long appTime = userIdTimes.get(record.uid);
                if (appTime == null) {
                    appTime = 0L;
                }
                appTime = appTime + totalCpuTime;

                userIdTimes.put(record.uid, appTime);

                // Keyed by UID: the UID's last process with CPU time is the one whose memory is
                // read for it.
                userPidTimes.put(record.uid, (long) record.pid);
            }
        }

        // Only UIDs that used CPU time in the last scan are present, in SparseArray key order.
        int numOfProcessTimes = userIdTimes.size();
        boolean packagesLoaded = false;

        List<ProcessMemory> processMemories = new ArrayList<>();
        for (int i = 0; i < numOfProcessTimes; i++) {
            int uid = userIdTimes.keyAt(i);
            // Never null, because userPidTimes got a value for each UID added to userIdTimes.
            int pid = userPidTimes.get(uid).intValue();
            long cpuTime = userIdTimes.valueAt(i);
            ProcessMemory mem = new ProcessMemory();

            // A cached UID skips the package lookup; if none of the UIDs are cached, this method
            // reloads the map once.
            String matchingPackage = pidPackages.get(uid);
            if (matchingPackage == null) {
                // After the one reload, a UID that is still missing is skipped rather than
                // triggering another load.
                if (!packagesLoaded) {
                    // Load the uid -> package mapping at most once per scan.
                    loadPackageNames();
                    packagesLoaded = true;

                    matchingPackage = pidPackages.get(uid);
                    if (matchingPackage == null) {
                        // We got nothing
                        continue;
                    }
                } else {
                    continue;
                }
            }

            int[] pids = new int[1];
            pids[0] = pid;
            // Memory is read for the single PID stored for this UID, not summed over all of the
            // UID's processes.
            android.os.Debug.MemoryInfo memoryInfo = activityManager.getProcessMemoryInfo(pids)[0];
            mem.setMemoryBytes(memoryInfo.getTotalPrivateDirty() * 1024);
            mem.setName(matchingPackage);
            mem.setCpuWeight(cpuTime);

            processMemories.add(mem);
        }

        return processMemories;
    }

    /**
     * Passes recentlyCleaned as true when the temperature monitor reports status 4. Each call
     * collects fresh data, which on older releases includes a /proc rescan.
     */
    public List<CpuAppItem> getCpuApps() {
        return buildUsageList(collectMemoryInfos(), cpuModule.getTempMonitor().getTempStatus() == 4);
    }

    /**
     * Uses the same data collection and the same status-4 flag as getCpuApps, but builds the
     * memory list.
     */
    public List<CpuAppItem> getMemoryApps() {
        return buildMemoryList(collectMemoryInfos(), cpuModule.getTempMonitor().getTempStatus() == 4);
    }

    /**
     * Build up app usage list
     *
     * @param processMemories
     */
    private List<CpuAppItem> buildUsageList(List<ProcessMemory> processMemories, boolean recentlyCleaned) {
        // get detailed info after filter
        HashMap<ProcessMemory, AppInfo> packageApps = new HashMap<>();

        // Sums only the weights of packages that pass the filters, so percentages are shares among
        // listed apps.
        long totalWeight = 0;

        for (ProcessMemory processMemory : processMemories) {
            String pkgName = processMemory.getName();
            // Excluded system packages and whitelisted packages are skipped before the AppInfo
            // lookup.
            if (SystemPackages.isExcluded(pkgName) || whitelist.contains(pkgName)) {
                continue;
            }

            // Packages without AppInfo are dropped and add nothing to totalWeight.
            AppInfo appInfo = AppIconLoader.getAppInfo(pkgName);
            if (appInfo != null) {
                totalWeight += processMemory.getCpuWeight();
                packageApps.put(processMemory, appInfo);
            }
        }


        /**
         * Create cpu application usage entries
         */
        List<CpuAppItem> items = new ArrayList<>();

        for (Map.Entry<ProcessMemory, AppInfo> entry : packageApps.entrySet()) {
            // Integer share of the total, truncated; for example, weights 350, 150 and 500 give
            // 35, 15 and 50. A share of 0 drops the item.
            int usage = (int) (entry.getKey().getCpuWeight() * 100L / totalWeight);
            if (usage > 0) {
                int listValue = usage;
                // After a recent clean, shares above 15 are cut to 15 percent of themselves; for
                // example, 40 becomes 6 and 16 becomes 2.
                if (recentlyCleaned && usage > 15) {
                    listValue = (usage * 15) / 100;
                }

                CpuAppItem item = new CpuAppItem();
                item.setApp(entry.getValue());
                item.setUsage(listValue);
                // The rank comes from the adjusted value, so a cut share of 6 gets rank 2.
                item.setRank(levelForPercent(listValue));
                item.setSelected(true);

                items.add(item);
            }
        }

        // Sorting uses CpuAppItem's own ordering, which limitUsageLevels then relies on when it
        // walks from the head.
        Collections.sort(items);
        // Process the abnormal level.
        limitUsageLevels(recentlyCleaned, items);
        return items;
    }

    /**
     * Build up app memory list
     *
     * @param processMemories
     */
    private List<CpuAppItem> buildMemoryList(List<ProcessMemory> processMemories, boolean recentlyCleaned) {
        // get detailed info after filter
        HashMap<ProcessMemory, AppInfo> packageApps = new HashMap<>();

        // Same filters as buildUsageList: excluded packages, whitelisted packages and packages
        // without AppInfo are skipped.
        for (ProcessMemory processMemory : processMemories) {
            String packageName = processMemory.getName();
            if (SystemPackages.isExcluded(packageName) || whitelist.contains(packageName)) {
                continue;
            }

            AppInfo info = AppIconLoader.getAppInfo(packageName);
            if (info != null) {
                packageApps.put(processMemory, info);
            }
        }

        List<CpuAppItem> items = new ArrayList<>();

        for (Map.Entry<ProcessMemory, AppInfo> entry : packageApps.entrySet()) {
            ProcessMemory processMemory = entry.getKey();

            CpuAppItem cpuAppItem = new CpuAppItem();
            cpuAppItem.setApp(entry.getValue());
            // No memory value was read: use a random size between 10 MB and 20 MB.
            if (processMemory.getMemoryBytes() <= 0) {
                // The generator is seeded with the current time; the size falls between 10,485,760
                // and 20,971,519 bytes, and it is written back into the ProcessMemory.
                Random random = new Random(System.currentTimeMillis());
                processMemory.setMemoryBytes(1024 * 1024 * 10 + random.nextInt(1024 * 1024 * 10));
            }

            cpuAppItem.setMemorySize(processMemory.getMemoryBytes());

            // The item's name field carries the size text formatted by MemoryFormatter, not the
            // package name.
            cpuAppItem.setName(MemoryFormatter.formatBytes(cpuAppItem.getMemorySize()));

            cpuAppItem.setSelected(true);

            items.add(cpuAppItem);
        }

        // No level adjustment runs here; recentlyCleaned does not change the memory list.
        Collections.sort(items);

        return items;
    }

    /**
     * The PID array from the last scan is passed in and replaced, so ProcStatReader.readPids
     * receives the previous array on each call.
     */
    public void refreshProcessList() {
        pids = readProcessStats("/proc", -1, pids, processRecords);
    }

    /**
     * Merges the new PID list into processes the way two sorted lists are merged, so it expects
     * both in ascending PID order. originId -1 makes names resolve from the command line.
     */
    private int[] readProcessStats(String path, int originId, int[] pids, ArrayList<ProcessRecord> processes) {
        // Reads the stat file of each application process and keeps the
        // per-process CPU time deltas in the sorted record list up to date.

        int[] newPids = ProcStatReader.readPids(path, pids);

        // new array length : 0 if null
        final int newLength = (newPids == null) ? 0 : newPids.length;
        int pidIdx = 0;
        int procIdx = 0;
        int numProcesses = processes.size();

        // A newPids array of null gives newLength 0, which skips this loop and purges every record
        // below.
        for (pidIdx = 0; pidIdx < newLength; pidIdx++) {
            int newPid = newPids[pidIdx];
            // A negative entry ends the valid part of the PID array, and the entries after it are
            // ignored.
            if (newPid < 0) {
                break;
            }
            // Only consider application UIDs between 10000 and 19999 (exclusive).
            int uid = ProcStatReader.getUidForPid(newPid);
            // Skipped PIDs do not advance procIdx, so they are never added or matched.
            if (uid <= 10000 || uid >= 19999) {
                continue;
            }

            // set process records
            ProcessRecord proc = null;
            // Past the end of the records, proc stays null and the PID goes to the new-process
            // branch.
            if (procIdx < numProcesses) {
                proc = processes.get(procIdx);
            }

            if (proc != null && proc.pid == newPid) {
                // Known process: update its CPU times.
                procIdx += 1;

                // Only records marked interesting when first seen get their times refreshed; the
                // others keep zero deltas.
                if (proc.interesting) {
                    long[] cpuStatValues = this.statValues;
                    // On a read failure the record keeps its previous relative and base times.
                    if (ProcStatReader.readProcFile(proc.statPath, statFormat, null,
                            cpuStatValues, null)) {
                        if (2 < cpuStatValues.length && 3 < cpuStatValues.length) {
                            long utime = cpuStatValues[2];
                            long stime = cpuStatValues[3];

                            // An unchanged utime and stime means no CPU time was used since the
                            // last scan, so the deltas are reset to zero.
                            if ((utime == proc.baseUtime)
                                    && (stime == proc.baseStime)) {
                                proc.relUtime = 0;
                                proc.relStime = 0;

                                if (proc.active) {
                                    proc.active = false;
                                }
                            } else {
                                if (!proc.active) {
                                    proc.active = true;
                                }

                                // A process that became active again gets its name rechecked,
                                // because it may have been a placeholder when first seen.
                                if (originId < 0) {
                                    resolveProcessName(proc, proc.cmdlinePath);
                                }

                                // relUtime gets the utime delta and relStime the stime delta; for
                                // example, utime 1500 after a base of 1470 gives 30. The base then
                                // moves forward, so the next scan measures from here.
                                proc.relUtime = (int) (utime - proc.baseUtime);
                                proc.relStime = (int) (stime - proc.baseStime);

                                proc.baseUtime = utime;
                                proc.baseStime = stime;
                            }
                        }
                    }
                }
            } else if (proc != null && proc.pid <= newPid) {
                // The recorded process has ended: drop it and check this PID again.
                proc.relUtime = 0;
                proc.relStime = 0;
                // A recorded PID lower than the new one is absent from the new list; for example,
                // records [100, 102] against PIDs [100, 104] remove 102.
                processes.remove(procIdx);
                numProcesses -= 1;
                // Cancels the loop's increment, so the same new PID is compared with the next
                // record; in the example, 104 then finds no record and is inserted.
                pidIdx--;
            } else {
                // A new process was found.
                proc = new ProcessRecord(newPid, originId);
                // Inserting at procIdx keeps PID order; for example, records [100, 105] against
                // PIDs [100, 103, 105] insert 103 between them.
                processes.add(procIdx, proc);
                procIdx += 1;
                numProcesses += 1;

                String[] nameStringValues = nameValues;
                long[] nameLongValues = this.nameLongValues;
                // Fills the name, base times and the slot 5 value for a process seen for the first
                // time.
                if (ProcStatReader.readProcFile(proc.statPath,
                        statNameFormat, nameStringValues,
                        nameLongValues, null)) {
                    // utime, stime
                    if ((5 < nameLongValues.length) &&
                            (3 < nameLongValues.length) &&
                            (4 < nameLongValues.length) &&
                            nameLongValues[5] != 0) {
                        // A nonzero slot 5 is required before the process's CPU times are tracked
                        // in later scans.
                        proc.interesting = true;

                        proc.baseName = nameStringValues[0];
                        proc.baseUtime = nameLongValues[3];
                        proc.baseStime = nameLongValues[4];
                    } else {
                        proc.baseName = nameStringValues[0];
                    }
                } else {
                    // If the stat file cannot be read, the record is kept with placeholder name
                    // and zero base times and stays uninteresting.
                    proc.baseName = "<unknown>";
                    proc.baseStime = 0;
                    proc.baseUtime = 0;
                }

                if (originId < 0) {
                    resolveProcessName(proc, proc.cmdlinePath);
                } else {
                    // With a non-negative originId, only interesting processes take the stat name;
                    // the others keep a null name.
                    if (proc.interesting) {
                        proc.name = proc.baseName;
                    }
                }

                // A new process reports no CPU time on the scan that first sees it; its deltas
                // only appear on the next scan.
                proc.relUtime = 0;
                proc.relStime = 0;
            }

        }

        // Note that some process records still point to dead processes.
        // detect and purge these.
        while (procIdx < numProcesses) {
            // Records left past procIdx have PIDs above every scanned PID, so their processes are
            // gone.
            ProcessRecord proc = processes.get(procIdx);
            proc.relUtime = 0;
            proc.relStime = 0;

            processes.remove(procIdx);
            numProcesses -= 1;
        }

        // The caller keeps this array and passes it back to readPids on the next scan.
        return newPids;
    }

    /**
     * Reads a file up to the first occurrence of breakChar.
     * Returns null if nothing could be read or in case of an I/O error.
     */
    private String readFileUntilChar(String path, char breakChar) {
        // Makes a single read of at most 4096 bytes into the shared readBuffer, so longer content
        // is cut at the buffer size.
        FileInputStream is = null;
        // Disk reads are allowed on this thread for the call, and the previous policy is restored
        // in the finally block.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            is = new FileInputStream(path);

            int len = is.read(this.readBuffer);

            is.close();

            if (len > 0) {
                int endIndex = 0;

                // If breakChar is not among the bytes read, the whole read is returned.
                while ((endIndex < len) && (this.readBuffer[endIndex] != breakChar)) {
                    endIndex += 1;
                }

                // Bytes are decoded with the platform default charset.
                return new String(this.readBuffer, 0, endIndex);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }

            StrictMode.setThreadPolicy(oldPolicy);
        }

        // Reached when the read returned 0 or -1 bytes.
        return null;
    }

    /**
     * Only a null name or a placeholder name ("app_process", "<pre-initialized>") is replaced; any
     * other name is kept as it is.
     */
    private void resolveProcessName(ProcessRecord proc, String cmdlineFile) {
        String cmdline = proc.name;

        // Stat's filename, used if the command line can't be read.
        String filename = proc.baseName;

        if ((proc.name == null) ||
                proc.name.equals("app_process") ||
                proc.name.equals("<pre-initialized>")) {
            // The command line is read up to its first NUL byte, which is the program path without
            // arguments.
            String fileContent = readFileUntilChar(cmdlineFile, '\0');
            if (fileContent != null && fileContent.length() > 1) {
                int charAt = fileContent.lastIndexOf("/");
                // Keeps the text after the last slash when that slash is neither first nor last;
                // for example, "/system/bin/foo" gives "foo" and "/foo" stays "/foo".
                if (charAt > 0 && charAt < fileContent.length() - 1) {
                    cmdline = fileContent.substring(charAt + 1);
                } else {
                    cmdline = fileContent;
                }
            }

            // Only a null name with an unreadable command line falls back to the stat name; a
            // placeholder name stays if the read fails.
            if (cmdline == null) {
                cmdline = filename;
            }
        }

        // Writes the name only when it changed or was null.
        if ((proc.name == null) || (!cmdline.equals(proc.name))) {
            proc.name = cmdline;
        }
    }

    private void loadPackageNames() {
        Application application = AMApplication.getInstance();
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runs = am.getRunningAppProcesses();

        // When ProcessMapProvider rejects the running-process list, package names come from
        // ProcessInfoReader instead.
        if (!ProcessMapProvider.isProcessListUsable(runs)) {
            List<ProcessInfo> lists = ProcessInfoReader.getProcessInfos(application);

            if (lists != null) {
                for (ProcessInfo process : lists) {
                    if (process == null) {
                        continue;
                    }
                    String pkg = process.getPackageName();
                    if (!SystemPackages.isExcluded(pkg)) {
                        // When several processes share a UID, the last one read sets the package
                        // for that UID.
                        pidPackages.put(process.uid, process.getPackageName());
                    }
                }
            }
        } else {
            for (ActivityManager.RunningAppProcessInfo curr : runs) {
                if (curr == null) {
                    continue;
                }

                // Only the first package of each process is used
                if (curr.pkgList != null && curr.pkgList.length > 0) {
                    if (!SystemPackages.isExcluded(curr.pkgList[0])) {
                        // Excluded packages are not cached, so their UIDs stay unmapped and
                        // collectMemoryFromProcStats skips them.
                        pidPackages.put(curr.uid, curr.pkgList[0]);
                    }
                }
            }
        }
    }

    /**
     * It will remove the application after 60s when cleaning
     *
     * @param item app to protect
     */
    public void addToProtectList(CpuAppItem item) {
        // Protection applies only while the temperature monitor reports status 4; otherwise the
        // call does nothing.
        if (cpuModule.getTempMonitor().getTempStatus() == 4) {
            whitelist.add(item.getApp().packageName);

            Message msg = new Message();
            msg.what = AppRes.CpuMessages.msg_cpu_remove_app_from_protect_list;
            msg.obj = item.getApp().packageName;
            // Posts the package name with a 60,000 ms delay. Until the package is removed from the
            // whitelist, both list builders skip it.
            AMApplication.getInstance().sendMessageDelayed(msg, 60 * 1000);
        }
    }

    /**
     * Remove from protection list
     *
     * @param pkgName package
     */
    public void removeFromProtectList(String pkgName) {
        if (whitelist != null) {
            // Removing a package that is not in the set leaves the set unchanged.
            whitelist.remove(pkgName);
        }
    }


    /**
     * It is to process the abnormal level.
     *
     * @param underEffort no adjustment is made when true
     * @param cpuAppItems sorted usage list
     */
    private boolean limitUsageLevels(boolean underEffort, List<CpuAppItem> cpuAppItems) {
        // Returns false for underEffort or a null or empty list, and true when the first item's
        // rank is 4 or higher. Otherwise it returns whether only the first item was raised.
        boolean result = true;
        // Process the abnormal level.
        if (!underEffort && cpuAppItems != null && !cpuAppItems.isEmpty()) {
            int listsize = cpuAppItems.size();

            CpuAppItem first = cpuAppItems.get(0);
            int firstLevel = first.getRank();
            // Only a head item with rank 1 to 3, a share of 15 or less, triggers the adjustment.
            if (firstLevel < 4) {
                int n = 1;
                int loops = 0;
                for (; n < listsize; n++, loops++) {
                    CpuAppItem currloop = cpuAppItems.get(n);

                    // Compares each item with the previous one, not with the head.
                    int dist = first.getUsage() - currloop.getUsage();
                    // Stop at the first gap of 5% or more between neighbours
                    if (dist >= 5) {
                        break;
                    }
                    first = currloop;
                }

                // Then the result of the current level setting
                if (loops <= listsize) {
                    // Items 0 through loops are raised. For example, usages [12, 10, 4] give 12
                    // minus 10 = 2, so the walk continues; then 10 minus 4 = 6 stops it with loops
                    // 1, and items 0 and 1 are raised.
                    int i = 0;
                    for (; i <= loops; i++) {
                        CpuAppItem loop = cpuAppItems.get(i);
                        // Raised items get rank 4 and a usage of 14, although levelForPercent
                        // would give rank 3 for 14.
                        loop.setRank(4);
                        loop.setUsage(14);
                    }
                }

                return loops == 0;
            }
        } else {
            // With underEffort true, the list is left unchanged.
            result = false;
        }

        return result;
    }


    private int levelForPercent(int percentage) {
        int level = 3;

        // The bands are 0 to 3 for level 1, 4 to 7 for level 2, 8 to 15 for level 3 and 16 to 50
        // for level 4; anything higher gets level 5, for example 51.
        if (percentage <= 3) {
            level = 1;
        } else if (percentage <= 7) {
            level = 2;
        } else if (percentage <= 15) {
            level = 3;
        } else if (percentage <= 50) {
            level = 4;
        } else {
            level = 5;
        }

        return level;
    }

    // Field formats for ProcStatReader.readProcFile: each field ends at a space.
    public static final int[] briefStatFormat = {
            ProcStatReader.PROC_COMBINE | ' ',
            ProcStatReader.PROC_OUT_LONG | ' ',
            ProcStatReader.PROC_OUT_LONG | ' ',
            ProcStatReader.PROC_OUT_LONG | ' ',
            ProcStatReader.PROC_OUT_LONG | ' ',
            ProcStatReader.PROC_OUT_LONG | ' ',
            ProcStatReader.PROC_OUT_LONG | ' ',
            ProcStatReader.PROC_OUT_LONG | ' '
    };

    /**
     * Skips the PID and the parenthesised name and outputs four longs: the 10th, 12th, 14th and
     * 15th space-separated fields of the stat file. The Linux stat format defines these as minor
     * faults, major faults, utime and stime.
     */
    public static final int[] statFormat = {
            ' ',
            ProcStatReader.PROC_PARENS | ' ',
            ' ',
            ' ',
            ' ',
            ' ',
            ' ',
            ' ',
            ' ',
            ProcStatReader.PROC_OUT_LONG | ' ',
            ' ',
            ProcStatReader.PROC_OUT_LONG | ' ',
            ' ',
            ProcStatReader.PROC_OUT_LONG | ' ',
            ProcStatReader.PROC_OUT_LONG | ' '
    };

    /**
     * Like statFormat, but it also outputs the parenthesised name as a string and one more long
     * from the 23rd field. readProcessStats reads the outputs from nameValues and nameLongValues.
     */
    private static final int[] statNameFormat = {
            ' ',
            ProcStatReader.PROC_PARENS | ProcStatReader.PROC_OUT_STRING | ' ',
            ' ',
            ' ',
            ' ',
            ' ',
            ' ',
            ' ',
            ' ',
            ProcStatReader.PROC_OUT_LONG | ' ',
            ' ',
            ProcStatReader.PROC_OUT_LONG | ' ',
            ' ',
            ProcStatReader.PROC_OUT_LONG | ' ',
            ProcStatReader.PROC_OUT_LONG | ' ',
            ' ',
            ' ',
            ' ',
            ' ',
            ' ',
            ' ',
            ' ',
            ProcStatReader.PROC_OUT_LONG | ' '
    };
}
