package com.hm.cpu;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.hm.base.android.mob.AMApplication;
import com.sysinfo.proc.ProcStatReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A process-file tree under a temporary folder, which ProcStatReader reads instead of /proc.
 */
public class FakeProc {

    public final File root;

    public FakeProc(File root) throws IOException {
        this.root = root;
        // The system-wide line totals 1000 ticks and lists a single cpu0.
        write(new File(root, "stat"), "cpu  100 0 100 800 0 0 0\ncpu0 100 0 100 800 0 0 0\n");
        // The root is static, so every reader sees this tree until reset() sets it back to /proc.
        ProcStatReader.root = root.getPath();
    }

    /** A process with the given uid, name and CPU ticks spent in user and system mode. */
    public FakeProc process(int pid, int uid, String name, long utime, long stime) throws IOException {
        File dir = new File(root, Integer.toString(pid));
        dir.mkdirs();
        // Follows proc(5) field order, which puts utime and stime at fields 14 and 15, after the
        // 13 fields written before them.
        write(new File(dir, "stat"), pid + " (" + name + ") S 1 1 1 0 -1 4194560 120 0 3 0 "
                + utime + " " + stime + " 0 0 20 0 12 0 5000 1048576 900\n");
        // The Uid line repeats the uid four times, as real, effective, saved and filesystem ids.
        write(new File(dir, "status"), "Name:\t" + name + "\nUid:\t" + uid + "\t" + uid + "\t" + uid + "\t" + uid + "\n");
        // cmdline is NUL-terminated, as in /proc.
        write(new File(dir, "cmdline"), name + "\0");
        return this;
    }

    /** Installs the app whose package names a process, as the package manager lists it. */
    public FakeProc installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = 10050;
        shadowOf(AMApplication.getInstance().getPackageManager()).installPackage(info);
        return this;
    }

    public static void reset() {
        ProcStatReader.root = "/proc";
    }

    private static void write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
