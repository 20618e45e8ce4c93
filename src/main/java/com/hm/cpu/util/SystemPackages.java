package com.hm.cpu.util;

import com.hm.cpu.PackageNameHolder;

/**
 * Packages that the lists never offer to stop: the system's and this app's own.
 */
public class SystemPackages {

    public static boolean isExcluded(String packageName) {
        // Null counts as excluded, so no list offers to stop an unknown package.
        return packageName == null
                || packageName.equals(PackageNameHolder.packageName)
                || packageName.equals("android")
                || packageName.equals("system")
                || packageName.startsWith("com.android.");
    }
}
