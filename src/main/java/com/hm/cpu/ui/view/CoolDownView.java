/*
 * Draws a blue stroked ring centred in the view and shrinks it to half its starting radius over
 * 1.5 s; the caller hears of start and end through CoolDownListener, which startAnim wraps in an
 * animator listener.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hm.cpu.ui.listener.AnimationListenerAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * The cool-down scene: a blue ring that closes in while the apps are stopped.
 */
public class CoolDownView extends View {

    public interface CoolDownListener {
        void onAnimStart();

        void onAnimEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animated fraction from 0 to 1; it is 0 before startAnim, so the ring first shows at full
     * size.
     */
    private float progress;

    public CoolDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4FC3F7);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12f);
    }

    public void startAnim(final CoolDownListener listener) {
        ValueAnimator cool = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
        cool.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Only start and end are forwarded; the listener is called without a null check, so a null
        // one fails once the animation starts.
        cool.addListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                listener.onAnimStart();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                listener.onAnimEnd();
            }
        });
        cool.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius falls linearly from shorter side / 2.5 to half that. Example: a 400 by 500
        // view gives 160 at progress 0, 120 at 0.5 and 80 at 1.
        float radius = (1f - 0.5f * progress) * Math.min(getWidth(), getHeight()) / 2.5f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
