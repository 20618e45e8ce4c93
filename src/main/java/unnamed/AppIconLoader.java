/*
 * Turns an installed app's icon, or any drawable, into a Bitmap. From Android O onward both
 * methods hand the work to IconHelper. On older releases they take the bitmap straight out of a
 * BitmapDrawable, and return null for any other kind of drawable.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * App icon loader.
 */
public class AppIconLoader {

    public static Bitmap getAppIcon(PackageManager pm, String packageName) {
        Bitmap icon = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            icon = IconHelper.getAppIcon(pm, packageName);
        } else {
            try {
                Drawable drawable = pm.getApplicationIcon(packageName);
                // Another drawable type throws ClassCastException here. The catch below turns that
                // into a null result, as it does for an unknown package name.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                icon = bitmapDrawable.getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return icon;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bitmap = IconHelper.toBitmap(drawable);
        } else {
            try {
                if (drawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) drawable).getBitmap();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }
}
