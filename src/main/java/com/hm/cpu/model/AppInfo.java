/*
 * Wraps one installed package by its name. The PackageInfo and the icon are held through weak
 * references, so they can be reclaimed and then reloaded on demand through AppIconLoader, while
 * the label is cached strongly once loaded. uid and isSystem are recomputed each time a
 * PackageInfo is bound, at construction and again whenever getPackageInfo has to reload one.
 */
package com.hm.cpu.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.hm.base.android.mob.AMApplication;
import com.hm.cpu.temperature.AppIconLoader;

import java.lang.ref.WeakReference;

public class AppInfo {

    public boolean isSystem;

    /**
     * Overwritten at once by the constructor's bind, so -1 is only seen before binding finishes.
     */
    public int uid = -1;

    /**
     * This name is the only key used to reload the package info and icon after their weak
     * references are cleared.
     */
    public final String packageName;

    private WeakReference<PackageInfo> packageInfoRef;

    private WeakReference<Drawable> iconRef;

    private String label;

    public AppInfo(PackageInfo pi) {
        packageName = pi.packageName;
        bindPackageInfo(pi);
    }

    private synchronized void bindPackageInfo(PackageInfo pi) {
        packageInfoRef = new WeakReference<>(pi);
        final int flags = pi.applicationInfo.flags;
        uid = pi.applicationInfo.uid;
        // FLAG_SYSTEM is 1 and FLAG_UPDATED_SYSTEM_APP is 1 << 7, so each masked value is compared
        // with its own bit. With flags 0x81 both tests pass and isSystem is true, with 0x80 only
        // the second one does, and with 0 it is false.
        isSystem = ((flags & ApplicationInfo.FLAG_SYSTEM) == 1) || ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 1 << 7);
    }

    /**
     * Returns the cached PackageInfo while it is still reachable. Otherwise it reloads by package
     * name and rebinds, which also refreshes uid and isSystem. If the reload yields null, it
     * returns null and the old reference stays as it was.
     */
    public synchronized PackageInfo getPackageInfo() {
        if (packageInfoRef != null) {
            PackageInfo result = packageInfoRef.get();
            if (result != null) {
                return result;
            }
        }
        PackageInfo info = AppIconLoader.loadPackageInfo(packageName);
        if (info == null) {
            return null;
        }
        bindPackageInfo(info);
        return info;
    }

    /**
     * Unlike getPackageInfo, this method is not synchronized.
     */
    public Drawable getIcon() {
        Drawable dr = null;
        if (iconRef != null) {
            dr = iconRef.get();
            if (dr != null) {
                return dr;
            }
        }
        try {
            dr = AppIconLoader.packageManager.getApplicationIcon(packageName);

            // Any drawable that is not already a BitmapDrawable is drawn into a bitmap and
            // wrapped, so only BitmapDrawables get cached.
            if (!(dr instanceof BitmapDrawable)) {
                final Bitmap bmp = toBitmap(dr);
                dr = new BitmapDrawable(AMApplication.getInstance().getResources(), bmp);
            }
            iconRef = new WeakReference<>(dr);
        } catch (PackageManager.NameNotFoundException e) {
            // The fallback icon is not cached, so the next call tries the package manager again.
            dr = AppIconLoader.defaultIcon();
        }
        return dr;
    }

    private Bitmap toBitmap(Drawable d) {
        final int width = d.getIntrinsicWidth();
        final int height = d.getIntrinsicHeight();
        // ARGB_8888 keeps transparency for drawables that are not opaque, while opaque ones use
        // the smaller RGB_565.
        final Bitmap bitmap = Bitmap.createBitmap(width, height,
                d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, width, height);
        d.draw(canvas);
        return bitmap;
    }

    public String getLabel() {
        // The package name is returned without being cached when no package info is available, so
        // a later call retries the label. A loaded label is cached and never reloaded.
        if (label == null) {
            PackageInfo pi = getPackageInfo();
            if (pi == null) {
                return packageName;
            }
            label = trimLeading(pi.applicationInfo.loadLabel(AppIconLoader.packageManager).toString());
        }
        return label;
    }

    // strips leading control characters, spaces and no-break spaces
    private static String trimLeading(String str) {
        int length = str.length();
        int index = 0;
        while (index < length && !(str.charAt(index) > 32 && str.charAt(index) != 160)) {
            index++;
        }
        // With nothing to strip, the same string instance is returned instead of a substring.
        if (index <= 0) {
            return str;
        }
        return str.substring(index);
    }

}
