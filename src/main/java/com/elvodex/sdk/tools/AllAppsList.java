/*
 * Builds a list of the activities that answer the home intent, with no duplicates. loadApps asks
 * the PackageManager for matching activities and wraps each one in a ShortcutInfo, which fills its
 * icon and label through the shared IconCache. Each wrapper goes to addApp, which appends it to
 * uniqueApps only when no entry with the same ComponentName is already there. Because this check
 * runs against uniqueApps, calling loadApps again adds only components not yet present.
 */
package com.elvodex.sdk.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import unnamed.IconCache;

public class AllAppsList {

    /**
     * Set once by the constructor and handed to every ShortcutInfo built in loadApps.
     */
    private IconCache iconLoader;

    @Keep
    public ArrayList<ShortcutInfo> data = new ArrayList<ShortcutInfo>(42);

    public ArrayList<ShortcutInfo> pendingApps = new ArrayList<ShortcutInfo>(42);

    public ArrayList<ShortcutInfo> homeApps = new ArrayList<ShortcutInfo>();
    public ArrayList<ShortcutInfo> widgetApps = new ArrayList<ShortcutInfo>();

    public ArrayList<ShortcutInfo> uniqueApps = new ArrayList<ShortcutInfo>();

    public AllAppsList(IconCache iconLoader) {
        this.iconLoader = iconLoader;
    }


    public void addApp(ShortcutInfo app) {

        // Duplicates are judged by ComponentName equality, so two resolve results for the same
        // package and activity class yield a single entry.
        if (!containsComponent(uniqueApps, app.component)) {
            uniqueApps.add(app);
        }
    }

    /**
     * 加载所有桌面（HOME）应用
     */
    public void loadApps(Context context) {
        // 查询所有的桌面应用
        final List<ResolveInfo> list = queryHomeActivities(context);

        if (list.size() > 0) {

            for (ResolveInfo info : list) {
                // A null label cache is passed, so ShortcutInfo forwards null to
                // IconCache.fillEntry.
                ShortcutInfo app = new ShortcutInfo(context.getPackageManager(),
                        info, iconLoader, null);
                addApp(app);
            }
        }
    }

    private static boolean containsComponent(ArrayList<ShortcutInfo> apps,
                                             ComponentName component) {
        if (apps != null) {// 判重
            final int N = apps.size();
            // A linear scan, so each add costs time in proportion to the list size. Null entries
            // and entries without a component are skipped, and a null component argument never
            // matches because equals(null) is false.
            for (int i = 0; i < N; i++) {
                final ShortcutInfo shortcut = apps.get(i);
                if (shortcut != null && shortcut.component != null) {
                    if (shortcut.component.equals(component)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 查询所有桌面（HOME）应用
     */
    private static List<ResolveInfo> queryHomeActivities(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_HOME);
        final List<ResolveInfo> list = packageManager.queryIntentActivities(
                mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // A null result from queryIntentActivities becomes an empty list, so loadApps can test the
        // size without a null check.
        return list == null ? new ArrayList<ResolveInfo>() : list;
    }
}
