/*
 * Describes one launchable activity and moves it to and from the launcher favorites provider. The
 * resolving constructor derives the component, builds a launch Intent, records application flag
 * bits and the first install time from PackageManager, and then lets IconCache fill the rest of
 * the entry. toContentValues turns the entry into a favorites row and bulkInsertValues writes
 * prepared rows. The two delete methods remove rows either by intent URI or by item type.
 */
package com.elvodex.sdk.tools;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

import unnamed.AppIconLoader;
import unnamed.IconCache;
import unnamed.ItemInfo;
import unnamed.LauncherSettings;

public class ShortcutInfo extends ItemInfo {

    /**
     * 意图
     */
    public Intent intent;

    /**
     * 图标
     */
    public Bitmap icon;

    public boolean pinned;
    public boolean hidden;

    /**
     * 应用标志
     */
    int appFlags = 0;

    /**
     * 组件名称
     */
    public ComponentName component;

    /**
     * 安装时间
     */
    long installTime;

    public ShortcutInfo() {
        itemType = 1;
    }

    public ShortcutInfo(PackageManager pm, ResolveInfo info, IconCache iconCache,
                        HashMap<Object, CharSequence> labelCache) {
        final String packageName = info.activityInfo.applicationInfo.packageName;
        this.component = new ComponentName(packageName, info.activityInfo.name);
        initIntent(component, Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // If the package is not found, the stack trace is printed and the flag bits and
        // installTime stay 0. The intent was already built above, and the icon cache is still
        // filled below.
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);

            final int appFlags = appInfo.flags;

            // Bit 1 marks a package without FLAG_SYSTEM. Bit 2 is checked only inside this branch,
            // so it is set only when FLAG_SYSTEM is clear and FLAG_UPDATED_SYSTEM_APP is set.
            if ((appFlags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                this.appFlags |= 1;//不是系统应用

                if ((appFlags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    this.appFlags |= 2;//已更新的系统应用
                }
            }

            this.installTime = pm.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        iconCache.fillEntry(this, info, labelCache);
    }

    /**
     * Uses ACTION_MAIN with CATEGORY_LAUNCHER and the given component. setFlags replaces any
     * earlier flags instead of adding to them.
     */
    void initIntent(ComponentName component, int flags) {
        this.intent = new Intent(Intent.ACTION_MAIN);
        this.intent.addCategory(Intent.CATEGORY_LAUNCHER);
        this.intent.setComponent(component);
        this.intent.setFlags(flags);
        this.itemType = 1;
    }

    /**
     * Deletes favorites rows whose stored intent string equals intent.toUri(0) exactly, and
     * returns the number of rows removed.
     */
    public int deleteByIntent(Context context) {
        return context.getContentResolver().delete(
                LauncherSettings.Favorites.getContentUri(context),
                "item_intent=?",
                new String[]{intent.toUri(0)}
        );
    }

    /**
     * Removes every favorites row whose item_type is 1, not only this entry's row, and returns how
     * many were deleted.
     */
    public int deleteAppItems(Context context) {
        return context.getContentResolver().delete(
                LauncherSettings.Favorites.getContentUri(context),
                "item_type=?",
                new String[]{String.valueOf(1)}
        );
    }

    /**
     * The caller's shortcut Intent is changed in place: it takes this entry's component and the
     * new-task and reset flags, and its URI form is what gets stored. Any exception while loading
     * the icon or filling the values makes the method return null, so callers must check the
     * result before bulk inserting.
     */
    public ContentValues toContentValues(Context context, int index, Intent shortcut, PackageManager pm) {

        shortcut.setComponent(intent.getComponent());
        shortcut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Bitmap bitmap = null;
        ContentValues values = null;
        try {
            bitmap = AppIconLoader.getAppIcon(pm, intent.getComponent().getPackageName());
            values = new ContentValues();
            values.put("item_title", title.toString());
            values.put("item_intent",
                    shortcut.toUri(0));
            values.put("item_index", index);
            values.put("item_type",
                    1);
            values.put("icon_type",
                    1);
            values.put("icon_bitmap", flattenBitmap(bitmap));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return values;
    }

    public void bulkInsertValues(Context context, ContentValues[] contentValues) {
        // Writes all rows in one bulkInsert call. The inserted count is not returned to the
        // caller.
        context.getContentResolver().bulkInsert(LauncherSettings.Favorites.getContentUri(context), contentValues);
    }
}
