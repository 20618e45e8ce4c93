package com.elvodex.sdk;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;

/**
 * Stand-in of the swipe launcher SDK's model, which can't be had here: the component a resolved
 * activity starts.
 */
public class LauncherModel {

    public static ComponentName toComponentName(ResolveInfo info) {
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }
}
