/*
 * Produces a darkened, blurred, downscaled copy of a bitmap using the RenderScript blur intrinsic.
 * The two-argument form uses radius 25 and scale 8.
 */
package com.hm.coolerx.ui.effect;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.IntRange;

/**
 * 模糊工具类
 */
public class BitmapBlurUtils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blur(Context context, Bitmap source, @IntRange(from = 1L, to = 25L) int radius, int scale) {
        // The division is integer, so Math.round changes nothing and the size is floored: 1080 by
        // 1920 at scale 8 gives 135 by 240. A scale of 0 throws ArithmeticException, and the
        // result keeps the reduced size.
        int width = Math.round(source.getWidth() / scale);
        int height = Math.round(source.getHeight() / scale);
        Bitmap input = Bitmap.createScaledBitmap(source, width, height, false);
        Bitmap output = Bitmap.createBitmap(width, height, input.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

        // Darken the red, green and blue channels by 80 before blurring
        ColorMatrix cmD = new ColorMatrix();

        cmD.set(new float[] { 1, 0, 0, 0, -80
                , 0, 1, 0, 0, -80
                , 0, 0, 1, 0, -80
                , 0, 0, 0, 1, 0 });

        paint.setColorFilter(new ColorMatrixColorFilter(cmD));
        canvas.drawBitmap(input, 0, 0, paint);
        // The blur runs on the darkened copy and its result is copied back into the same bitmap.
        // The RenderScript context is destroyed before returning.
        RenderScript rs = RenderScript.create(context);
        Allocation tmpIn = Allocation.createFromBitmap(rs, output);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setInput(tmpIn);
        // ScriptIntrinsicBlur accepts radii from 1 to 25 only, which the IntRange annotation on
        // the parameter mirrors.
        theIntrinsic.setRadius(radius);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(output);
        rs.destroy();
        return output;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blur(Context context, Bitmap source) {
        return blur(context, source, 25, 8);
    }
}
