/*
 * Reads the application's package name once, when this class is first initialized.
 */
package com.hm.cpu;

import com.hm.base.android.mob.AMApplication;

public class PackageNameHolder {
    public static final String packageName = AMApplication.getInstance().getPackageName();
}
