package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * An item of the swipe launcher: its type (1 an app, 2 a tool) and title.
 */
public class ItemInfo {

    public int itemType;

    public CharSequence title;

    /**
     * The bitmap as PNG bytes for the icon column, or null.
     */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 is ignored and the icon keeps its alpha.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
