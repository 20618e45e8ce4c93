/*
 * Draws one filled green circle centred in the view, its radius growing from zero to a third of
 * the shorter side over 800 ms; the caller's listener is added to the same animator, so its end
 * callback comes when the disc is full.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hm.cpu.ui.listener.AnimationListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * "All is well": a green disc that grows in when nothing needed cooling.
 */
public class CPUPerfectView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animated fraction from 0 to 1; it stays 0 until startAnim runs, so nothing shows before
     * then.
     */
    private float scale;

    public CPUPerfectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF43A047);
    }

    public void startAnim(AnimationListenerAdapter listener) {
        ValueAnimator grow = ValueAnimator.ofFloat(0f, 1f).setDuration(800);
        grow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        grow.addListener(listener);
        grow.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 300 by 600 view at scale 0.5 gets radius 0.5 * 300 / 3 = 50.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, scale * Math.min(getWidth(), getHeight()) / 3f, paint);
    }
}
