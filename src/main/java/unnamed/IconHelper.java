package unnamed;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * App icons as bitmaps on Android 8 and later, where an icon may be an adaptive drawable rather
 * than a bitmap.
 */
public class IconHelper {

    public static Bitmap getAppIcon(PackageManager pm, String packageName) {
        try {
            return toBitmap(pm.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed gives null instead of an exception.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the drawable at its own size, at least 1x1.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // Drawables without an intrinsic size report -1; the 1x1 minimum keeps createBitmap from
        // throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
