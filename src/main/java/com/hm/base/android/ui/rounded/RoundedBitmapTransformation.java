/*
 * Glide bitmap transformation that can first rescale the bitmap to the width and height set on it.
 * It then paints the bitmap through a clamped BitmapShader as a rounded rectangle onto an
 * ARGB_8888 bitmap, taken from the pool or newly created. Corners flagged as not rounded are
 * painted back as squares. Glide's outWidth and outHeight are ignored, so size comes only from
 * setWidth and setHeight. getId folds every setting into the cache key, so setters should run
 * before Glide uses the instance.
 */
package com.hm.base.android.ui.rounded;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Draws a bitmap with rounded corners; each corner can be left square.
 */
public class RoundedBitmapTransformation extends BitmapTransformation {

    /**
     * In pixels; 0 means unset, and the first transform replaces it with 4 dp (8 px at density
     * 2.0) and keeps it, so getId reports 0 until then.
     */
    private float cornerRadius = 0f;
    private boolean roundTopLeft = true;
    private boolean roundTopRight = true;
    private boolean roundBottomLeft = true;
    private boolean roundBottomRight = true;
    /**
     * Target size in pixels; if either value is 0, scaling is skipped and the source size is kept.
     */
    private float width;
    private float height;

    public RoundedBitmapTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool bitmapPool,
                               Bitmap bitmap, int outWidth, int outHeight) {
        // Output size follows the source or the set width and height, never Glide's requested
        // size.
        return roundBitmap(bitmapPool, bitmap);
    }

    private Bitmap roundBitmap(BitmapPool bitmapPool, Bitmap bitmap) {
        if (cornerRadius == 0f) {
            // System density is used, so an 8-px radius at density 2.0 does not depend on the
            // context passed to the constructor.
            cornerRadius = 4 * Resources.getSystem().getDisplayMetrics().density;
        }
        if (bitmap == null) {
            return null;
        }
        // When a target size is set, the scaled copy replaces the input for all later drawing.
        Bitmap result = scaleBitmap(bitmap);
        if (result != null) {
            bitmap = result;
        }
        // A pooled bitmap of matching size is reused when available; otherwise a new one is
        // allocated.
        result = bitmapPool.get(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect = new RectF(0.0F, 0.0F, bitmap.getWidth(),
                bitmap.getHeight());
        // With CLAMP tiling and a rectangle the size of the bitmap, the shader maps pixels
        // one-to-one, so only the corners are cut away.
        canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, paint);
        // Each square corner is a radius-by-radius square painted with the same shader, so it
        // fills the curved cut with the original pixels.
        if (!this.roundTopLeft) {
            canvas.drawRect(0.0F, 0.0F, this.cornerRadius, this.cornerRadius, paint);
        }
        if (!this.roundTopRight) {
            // On a 100x60 bitmap with radius 8, this square spans x 92 to 100 and y 0 to 8.
            canvas.drawRect(rect.right - this.cornerRadius, 0.0F, rect.right,
                    this.cornerRadius, paint);
        }
        if (!this.roundBottomLeft) {
            canvas.drawRect(0.0F, rect.bottom - this.cornerRadius, this.cornerRadius,
                    rect.bottom, paint);
        }
        if (!this.roundBottomRight) {
            canvas.drawRect(rect.right - this.cornerRadius, rect.bottom
                            - this.cornerRadius, rect.right, rect.bottom,
                    paint);
        }
        return result;
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        if (this.width == 0.0F || this.height == 0.0F) {
            return null;
        }
        // Each axis scales separately, so the aspect ratio is not kept: 200x100 scaled to 100x100
        // gives scaleX 0.5 and scaleY 1.0.
        float scaleX = this.width / bitmap.getWidth();
        float scaleY = this.height / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // Passing true applies bilinear filtering, which smooths the scaled result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        // Combines the class name with the radius rounded to a whole number, e.g. 7.6 appends 8,
        // then the corner flags and the target size, so each setting has its own cache entry.
        return getClass().getName() + Math.round(this.cornerRadius) + roundTopLeft + roundTopRight
                + roundBottomLeft + roundBottomRight + width + "x" + height;
    }

    /**
     * Value in pixels; setting 0 restores the 4 dp default at the next transform.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setRoundTopLeft(boolean roundTopLeft) {
        this.roundTopLeft = roundTopLeft;
    }

    public void setRoundTopRight(boolean roundTopRight) {
        this.roundTopRight = roundTopRight;
    }

    public void setRoundBottomLeft(boolean roundBottomLeft) {
        this.roundBottomLeft = roundBottomLeft;
    }

    public void setRoundBottomRight(boolean roundBottomRight) {
        this.roundBottomRight = roundBottomRight;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
