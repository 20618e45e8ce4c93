/*
 * Tracks whether any activity is currently resumed, and reads the label, icon and APK file size of
 * an installed package from PackageManager. registerForegroundTracking must run with the
 * Application before isAppInForeground can ever return true; the counter is one static
 * AtomicInteger shared by all callers. The package lookups print and swallow
 * NameNotFoundException, returning null or 0.
 */
package com.hm.ad.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class AppInfoHelper {

    // number of currently resumed activities, used to tell whether the app is in the foreground
    private static AtomicInteger resumedCount=new AtomicInteger(0);

    public static void registerForegroundTracking(Context context) {
        // Lifecycle callbacks exist from API 14. A context that is not the Application, such as an
        // Activity, registers nothing, and the counter stays at 0.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH
            && context instanceof Application) {
            Application application = (Application) context;
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityResumed(Activity activity) {
                    // Resume and pause arrive in pairs, so the count is the number of activities
                    // between onResume and onPause. While one activity hands over to the next, the
                    // first one's pause comes before the next one's resume, so the count drops to
                    // 0 briefly.
                    resumedCount.incrementAndGet();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    resumedCount.decrementAndGet();
                }
            });
        }
    }

    public static boolean isAppInForeground() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
           // Only the callbacks registered above change this value. Without that registration it
           // stays 0 and this method returns false.
           return resumedCount.get()>0;
        } else {
            return false;
        }
    }

    public static String getAppLabel(Context context, String pkgName) {
        PackageManager pkgManager = context.getPackageManager();
        String label = null;
        try {
            // Returns null when no package has this name.
            label = String.valueOf(
                    pkgManager.getApplicationLabel(
                            pkgManager.getApplicationInfo(pkgName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    public static Drawable getAppIcon(Context context, String pkgName) {
        PackageManager pkgManager = context.getPackageManager();
        Drawable drawable = null;
        try {
            // Returns null when no package has this name.
            drawable = pkgManager.getApplicationInfo(pkgName, 0).loadIcon(pkgManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static long getApkSize(Context context, String pkgName) {
        PackageManager pkgManager = context.getPackageManager();
        long length = 0;
        try {
            ApplicationInfo info = pkgManager.getApplicationInfo(pkgName, 0);
            // This is the size in bytes of the base APK at sourceDir. File.length gives 0 for a
            // file that can't be read, the same value returned for an unknown package.
            length = new File(info.sourceDir).length();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return length;
    }
}
