/*
 * Draws an animated thermometer whose liquid sinks and fades from red to white in a loop, and
 * swaps it for a snow picture once snow starts or animation is disabled. Only the base drawing
 * happens until onSizeChanged has sized the drawables. After that, onDraw keeps scheduling frames
 * while animating is true. playSnowAnim runs a flip animation whose halfway point sets snowStarted
 * through onProgress, so the second half of the flip shows snow; beginSnow switches to snow at
 * once.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.hm.cpu.AppRes;
import com.hm.cpu.ui.animation.FlipAnimation;
import com.hm.cpu.ui.listener.AnimationListener;
import com.hm.cpu.util.CpuLog;

public class ThermometerView extends View implements FlipAnimation.FlipListener {
    private boolean snowStarted = false;
    /**
     * Cleared by playSnowAnim and beginSnow, which stops onDraw from requesting further frames.
     */
    private boolean animating = true;
    private boolean sized = false;
    /**
     * -1 means no loop cycle has started yet; onDraw records the first frame's time here.
     */
    private long startTime = -1;
    private boolean finished = false;

    private Drawable outerDrawable;
    private int style;
    private Bitmap innerBitmap;
    private Paint paint;
    private Drawable snowDrawable;
    private Rect innerSrcRect;
    private Interpolator interpolator;
    private Xfermode xfermode;
    private PaintFlagsDrawFilter drawFilter;
    private Rect dstRect;
    private Rect liquidRect;

    public ThermometerView(Context context) {
        this(context, null);
    }

    public ThermometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ThermometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public void playSnowAnim() {
        CpuLog.log("ThermometerView", "startSnowAnim()");
        animating = false;
        FlipAnimation anim = new FlipAnimation(getWidth()/2.0F, getHeight()/2.0F, false);
        anim.setListener(this);
        anim.setFillAfter(true);
        anim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Clearing drops the finished flip, so fill-after no longer holds its end state.
                ThermometerView.this.clearAnimation();
            }
        });
        this.startAnimation(anim);
    }

    public void beginSnow() {
        animating = false;
        snowStarted = true;
        postInvalidate();
    }

    public void setAnimationEnabled(boolean enabled) {
        // Disabling sets finished, so the next draw shows snow; enabling only clears the flag and
        // requests no redraw.
        finished = !enabled;
        CpuLog.log("ThermometerView", "setAnimationEnabled(%b)", enabled);
    }

    @Override
    public void onProgress(float interpolatedTime) {
        // Crossing the midpoint of the flip switches the picture to snow, and this happens once
        // only because snowStarted then stays true.
        if (!snowStarted && interpolatedTime > 0.5) {
            snowStarted = true;
            postInvalidate();
        }
    }

    private void initAttrs(Context context, AttributeSet attrs){
        readStyle(context, attrs);
        initPaints();
        loadDrawables();
        this.setWillNotDraw(false);

        interpolator = new LinearInterpolator();
    }

    private void readStyle(Context context, AttributeSet attrs) {
        // The style attribute defaults to 0; loadDrawables uses 0 and 1 to choose between two
        // outer and snow drawable pairs.
        TypedArray a = context.obtainStyledAttributes(attrs, AppRes.StyleableRes.ThermometerView);
        style = a.getInt(AppRes.StyleableRes.ThermometerView_style, 0);
        a.recycle();
    }

    private void initPaints(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // DST_IN keeps the destination only where the source is opaque; onDraw uses it to trim the
        // liquid to the inner bitmap's shape.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // Adds anti-aliasing and bitmap filtering to everything drawn on the canvas, including the
        // drawables.
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    private void loadDrawables() {
        if (style == 0) {
            outerDrawable = getResources().getDrawable(AppRes.DrawableIds.thermo_outer);
            snowDrawable = getResources().getDrawable(AppRes.DrawableIds.cpu_cool_down_snow);
        } else if (style == 1){
            outerDrawable = getResources().getDrawable(AppRes.DrawableIds.thermo_outer_black);
            snowDrawable = getResources().getDrawable(AppRes.DrawableIds.cpu_cool_down_snow_blue);
        }
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
                AppRes.DrawableIds.thermo_inner);
        if (bd != null) {
            innerBitmap = bd.getBitmap();
        } else {
            finished = true;
        }
        innerSrcRect = new Rect(0, 0, innerBitmap.getWidth(), innerBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        if (!sized) {
            super.onDraw(canvas);
        } else if (!(finished || snowStarted)) {
            long animationTime = System.currentTimeMillis();
            if (startTime == -1) {
                startTime = animationTime;
            }
            long elapsedTime = animationTime - startTime;
            // One cycle spans 5000 ms. At 2500 ms the value is 0.5, which puts the liquid top at
            // 0.6 of the height with color rgb(255,127,127).
            float interpolatedTime = interpolator.getInterpolation(elapsedTime/5000F);
            // Once the value passes 0.9, the liquid top has reached the full height and the start
            // time resets, so the next frame begins again at 0.1 of the height in pure red.
            if (interpolatedTime > 0.9) {
                startTime = animationTime;
            }
            liquidRect.top = (int) ((0.1F+interpolatedTime)*getHeight());
            // The offscreen layer confines DST_IN to the liquid, so the mask does not erase what
            // was drawn on the canvas before.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            int color = (int) (255*interpolatedTime);
            paint.setColor(Color.rgb(255, color, color));
            canvas.drawRect(liquidRect, paint);
            paint.setXfermode(xfermode);
            canvas.drawBitmap(innerBitmap, innerSrcRect,
                    dstRect, paint);
            // Reset so later draws with the shared paint are not masked.
            paint.setXfermode(null);
            canvas.restoreToCount(saveCount);
            outerDrawable.draw(canvas);
            // The redraw loop continues only while animating; otherwise the last frame stays.
            if (animating)
                postInvalidate();
            super.onDraw(canvas);
        } else {
            snowDrawable.draw(canvas);
            CpuLog.log("ThermometerView", "Finish draw: isFinish=%b, mStartSnowAnim=%b",
                    finished, snowStarted);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        layoutBounds();
        sized = true;
        postInvalidate();
    }

    private void layoutBounds() {
        int width = getWidth(), height = getHeight();
        dstRect = new Rect(0, 0, width, height);

        Rect rect = new Rect(dstRect);
        // Narrows the snow bounds to the drawable's aspect ratio at full height, centred. A
        // 200x300 view with a 100x200 snow drawable gives 300*100/200 = 150, an inset of 25 on
        // each side, left 25 and right 175.
        int deltaWidth= width - height*snowDrawable.getIntrinsicWidth()/ snowDrawable.getIntrinsicHeight();
        int xInsertRound = deltaWidth/2;
        rect.left+=xInsertRound;
        rect.right-=xInsertRound;
        snowDrawable.setBounds(rect);

        deltaWidth = width - height*innerBitmap.getWidth()/innerBitmap.getHeight();
        xInsertRound = deltaWidth/2;
        dstRect.left += xInsertRound;
        dstRect.right -= xInsertRound;
        rect = new Rect(dstRect);
        // liquidRect is a copy of dstRect, so moving its top in onDraw leaves the mask and outer
        // bounds untouched.
        liquidRect = rect;
        outerDrawable.setBounds(dstRect);
    }
}
