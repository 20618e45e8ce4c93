package com.sysinfo.proc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Reads the kernel's process files the way android.os.Process.readProcFile does: each format
 * entry ends a field at its terminator and may copy it out as a string or a long; every field
 * copied out takes the next output index, shared by all output kinds.
 */
public class ProcStatReader {

    /**
     * The low byte of a format entry is its terminator character; the higher bits are flags.
     */
    public static final int PROC_TERM_MASK = 0xff;
    public static final int PROC_COMBINE = 0x100;
    public static final int PROC_PARENS = 0x200;
    public static final int PROC_OUT_STRING = 0x1000;
    public static final int PROC_OUT_LONG = 0x2000;
    public static final int PROC_OUT_FLOAT = 0x4000;

    /** Where the process files are read; "/proc" on a device. */
    public static String root = "/proc";

    /**
     * The numeric entries under path in ascending order. A reused array that is long enough is
     * filled and its tail set to -1.
     */
    public static int[] readPids(String path, int[] pids) {
        String[] names = new File(path).list();
        // list() is null when the path is missing or unreadable; the given array comes back as
        // passed, which may be null.
        if (names == null) {
            return pids;
        }
        int[] found = new int[names.length];
        int count = 0;
        // Non-numeric entries, such as "self", are skipped.
        for (String name : names) {
            try {
                found[count] = Integer.parseInt(name);
                count++;
            } catch (NumberFormatException ignored) {
            }
        }
        Arrays.sort(found, 0, count);
        // A passed array shorter than the count is replaced, not grown; a newly made one has no -1
        // tail.
        int[] out = pids != null && pids.length >= count ? pids : new int[count];
        System.arraycopy(found, 0, out, 0, count);
        Arrays.fill(out, count, out.length, -1);
        return out;
    }

    /**
     * The real uid from the "Uid:" line of the process's status file, or -1.
     */
    public static int getUidForPid(int pid) {
        String status = readFile(new File(new File(root, Integer.toString(pid)), "status").getPath());
        if (status == null) {
            return -1;
        }
        for (String line : status.split("\n")) {
            if (line.startsWith("Uid:")) {
                // The line holds the real, effective, saved and filesystem uids; only the first is
                // taken.
                return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
            }
        }
        return -1;
    }

    /**
     * The process name: the first argument of its command line, or null.
     */
    public static String readProcessName(int pid) {
        String cmdline = readFile(new File(new File(root, Integer.toString(pid)), "cmdline").getPath());
        if (cmdline == null) {
            return null;
        }
        // Arguments are separated by NUL and only the first is the name; an empty command line, as
        // for kernel threads, gives null.
        int end = cmdline.indexOf('\0');
        String name = (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
        return name.length() == 0 ? null : name;
    }

    public static boolean readProcFile(String file, int[] format, String[] outStrings, long[] outLongs,
                                      float[] outFloats) {
        String content = readFile(file);
        if (content == null) {
            return false;
        }
        int end = content.length();
        int i = 0;
        int di = 0;
        // Each entry consumes one field; running out of text before the format ends gives false.
        for (int mode : format) {
            char term = (char) (mode & PROC_TERM_MASK);
            int start = i;
            int fieldEnd;
            if (i >= end) {
                return false;
            }
            // A parenthesised field runs to the last ')', so a command name containing spaces or
            // ')' stays whole.
            if ((mode & PROC_PARENS) != 0 && content.charAt(i) == '(') {
                start = i + 1;
                fieldEnd = content.lastIndexOf(')');
                if (fieldEnd < start) {
                    return false;
                }
                i = fieldEnd + 1;
            } else {
                while (i < end && content.charAt(i) != term) {
                    i++;
                }
                fieldEnd = i;
            }
            // Step past the terminator, unless the text has already ended.
            if (i < end) {
                i++;
            }
            // COMBINE swallows repeated terminators, so several spaces count as one separator.
            if ((mode & PROC_COMBINE) != 0) {
                while (i < end && content.charAt(i) == term) {
                    i++;
                }
            }
            // The output index advances for every copied field, even when an array is null or too
            // short, so indices follow the format.
            if ((mode & (PROC_OUT_STRING | PROC_OUT_LONG | PROC_OUT_FLOAT)) != 0) {
                String field = content.substring(start, fieldEnd).trim();
                if ((mode & PROC_OUT_STRING) != 0 && outStrings != null && di < outStrings.length) {
                    outStrings[di] = field;
                }
                if ((mode & PROC_OUT_LONG) != 0 && outLongs != null && di < outLongs.length) {
                    // A field that is not a whole number reads as 0.
                    outLongs[di] = parseLong(field);
                }
                if ((mode & PROC_OUT_FLOAT) != 0 && outFloats != null && di < outFloats.length) {
                    outFloats[di] = (float) parseLong(field);
                }
                di++;
            }
        }
        return true;
    }

    private static long parseLong(String field) {
        try {
            return Long.parseLong(field);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readFile(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            // At most 4096 bytes are read; anything beyond is ignored.
            byte[] buffer = new byte[4096];
            int total = 0;
            int read;
            while (total < buffer.length && (read = in.read(buffer, total, buffer.length - total)) > 0) {
                total += read;
            }
            return new String(buffer, 0, total, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
