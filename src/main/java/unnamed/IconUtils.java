/*
 * Renders drawables into square bitmaps of the app icon size, and offers small helpers for dp
 * conversion, status bar height, installed-package checks and orientation. Icon sizes are read
 * from resources on first use, and -1 marks that they are not loaded yet. All drawing shares one
 * static Canvas. Size loading and renderIcon both run under a lock on that canvas, so threads take
 * turns. cropBitmap either center-crops a larger bitmap or sends it through renderIcon.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;

import com.elvodex.common.R;

import java.lang.reflect.Field;

public class IconUtils {

    /**
     * Stays -1 until initResources runs; iconWidth is the field checked to decide whether loading
     * is needed.
     */
    private static int iconWidth = -1;
    private static int iconHeight = -1;
    /**
     * Size of every output bitmap. It is set equal to the icon size, so the drawn icon is centered
     * in a box of that same size.
     */
    private static int canvasWidth = -1;
    private static int canvasHeight = -1;

    private static final Paint blurPaint = new Paint();
    private static final Paint tintPaintA = new Paint();
    private static final Paint tintPaintB = new Paint();
    private static final Paint dimPaint = new Paint();
    private static final Rect tempBounds = new Rect();
    private static final Canvas drawCanvas = new Canvas();

    static {
        // Clears dithering and turns on bitmap filtering for everything drawn on the shared
        // canvas, so scaled bitmaps are smoothed.
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }

    public static Bitmap cropBitmap(Bitmap bitmap, Context context) {
        int width;
        int height;
        // The sizes are loaded and read under the canvas lock, as renderIcon does.
        synchronized (drawCanvas) {
            if (iconWidth == -1) {
                initResources(context);
            }
            width = canvasWidth;
            height = canvasHeight;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap result;
        // The bitmap is center-cropped only when both sides exceed the canvas: a 200x150 bitmap on
        // a 144 canvas is cut from (28, 3). An exact match is returned as is, and anything else is
        // redrawn through renderIcon.
        if (bitmapWidth > width && bitmapHeight > height) {
            result = Bitmap.createBitmap(bitmap, (bitmapWidth - width) / 2, (bitmapHeight - height) / 2, width, height);
        } else {
            if (bitmapWidth == width && bitmapHeight == height) return bitmap;
            final Resources resources = context.getResources();
            Drawable d = new BitmapDrawable(resources, bitmap);
            result = renderIcon(d, context);
        }
        return result;
    }

    public static Bitmap renderIcon(Drawable drawable, Context context) {
        synchronized (drawCanvas) {
            if (iconWidth == -1) {
                initResources(context);
            }

            int width = iconWidth;
            int height = iconHeight;

            // A PaintDrawable has no natural size, so it is given the icon size. A bitmap without
            // density gets the screen density, so that its intrinsic size is scaled.
            if (drawable instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) drawable;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = drawable.getIntrinsicWidth();
            int sourceHeight = drawable.getIntrinsicHeight();
            if (sourceWidth > 0 && sourceHeight > 0) {
                // Continue to use the same aspect ratio
                if (width < sourceWidth || height < sourceHeight) {
                    // Shrinks to fit while keeping the aspect ratio. A 200x100 source in a 144 box
                    // gives ratio 2 and a height of 72, while the width stays 144. Square sources
                    // keep the full box.
                    final float ratio = (float) sourceWidth / sourceHeight;
                    if (sourceWidth > sourceHeight) {
                        height = (int) (width / ratio);
                    } else if (sourceHeight > sourceWidth) {
                        width = (int) (height * ratio);
                    }
                } else if (sourceWidth < width && sourceHeight < height) {
                    // Just set the source dimension
                    height = sourceHeight;
                    // Sources smaller on both sides are drawn at their own size, not enlarged. If
                    // only one side is smaller, or the source has no intrinsic size, the drawable
                    // fills the box.
                    width = sourceWidth;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = drawCanvas;
            canvas.setBitmap(bitmap);

            // Centers the drawn area: on a 144 canvas, an icon 72 high gets y = 36.
            final int x = (canvasWidth-width) / 2;
            final int y = (canvasHeight-height) / 2;

            // The drawable's own bounds are saved and restored after drawing, so anyone else
            // holding the drawable sees it unchanged.
            tempBounds.set(drawable.getBounds());
            drawable.setBounds(x, y, x+width, y+height);

            drawable.draw(canvas);

            drawable.setBounds(tempBounds);

            // Detaches the result so the shared canvas does not keep a reference to the returned
            // bitmap between calls.
            canvas.setBitmap(null);
            return bitmap;
        }
    }

    private static void initResources(Context context) {
        final Resources resources = context.getResources();

        float density = resources.getDisplayMetrics().density;

        // getDimension gives pixels for the current display, and the cast drops any fraction.
        int mIconSize = (int) resources.getDimension(R.dimen.app_icon_size);
        iconWidth = iconHeight = mIconSize;

        canvasWidth = canvasHeight = iconWidth;

        blurPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));
        tintPaintA.setColor(0xFFFFC300);
        tintPaintB.setColor(0xFFFF8E00);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.2f);
        dimPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        dimPaint.setAlpha(0x88);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5 rather than 4.
        return (int) (dp * density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        Object obj;
        Field field;
        int dimenId;
        int statusBarHeight = 0;
        try {
            // Looks up the platform's internal status_bar_height resource id by reflection. Any
            // failure along the way leaves the result at 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            dimenId = (Integer) field.get(obj);
            statusBarHeight = context.getResources().getDimensionPixelSize(dimenId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // Any successful lookup means true, and GET_UNINSTALLED_PACKAGES widens the lookup
                // to packages with data still present. A null, empty or unknown name gives false.
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    public static void handlePackage(Context context, String packageName) {
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    static int[] markerColors = { Color.RED, Color.GREEN, Color.BLUE };
    static int markerIndex = 0;

}
