package com.hm.cpu.temperature;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.hm.base.android.mob.AMApplication;
import com.hm.cpu.model.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up installed packages; each package's AppInfo is made once and kept.
 */
public class AppIconLoader {

    /**
     * Set once when the class loads, so AMApplication's instance must exist before this class is
     * first used.
     */
    public static final PackageManager packageManager = AMApplication.getInstance().getPackageManager();

    /**
     * Only touched inside getAppInfo's lock. Entries are never removed, so a package uninstalled
     * later still returns the info cached earlier.
     */
    private static final Map<String, AppInfo> apps = new HashMap<String, AppInfo>();

    /**
     * The app's info, or null when the package is not installed.
     */
    public static synchronized AppInfo getAppInfo(String packageName) {
        AppInfo info = apps.get(packageName);
        if (info == null) {
            PackageInfo packageInfo = loadPackageInfo(packageName);
            // A missing package is not cached, so every call for it asks the package manager
            // again.
            if (packageInfo == null) {
                return null;
            }
            info = new AppInfo(packageInfo);
            apps.put(packageName, info);
        }
        return info;
    }

    /**
     * The app's info; NameNotFoundException when the package is not installed.
     */
    public static AppInfo load(String packageName) throws PackageManager.NameNotFoundException {
        AppInfo info = getAppInfo(packageName);
        if (info == null) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        return info;
    }

    public static PackageInfo loadPackageInfo(String packageName) {
        try {
            // With flags 0, only the basic package fields are filled in, with no activities,
            // services or permissions.
            return packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Drawable defaultIcon() {
        return packageManager.getDefaultActivityIcon();
    }
}
