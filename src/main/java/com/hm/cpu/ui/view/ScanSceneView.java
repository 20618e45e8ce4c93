/*
 * Draws a stroked ring in the current scene's colour and a horizontal line whose height follows a
 * 2 s animator from the ring's top to its bottom; the caller's listener is added to the same
 * animator, so it hears when the sweep ends.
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
 * The scan scene: a ring with a line that sweeps down through it once, for the CPU (scene 0) or
 * the memory (scene 1), then tells its listener the scan is over.
 */
public class ScanSceneView extends View {

    /**
     * Indexed by scene, so only 0 and 1 work; any other scene throws
     * ArrayIndexOutOfBoundsException at the next draw.
     */
    private static final int[] SCENE_COLORS = {0xFF29B6F6, 0xFF66BB6A};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int scene;
    private float progress;

    public ScanSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6f);
    }

    public void setScene(int scene) {
        this.scene = scene;
        invalidate();
    }

    public void startScan(AnimationListenerAdapter listener) {
        ValueAnimator scan = ValueAnimator.ofFloat(0f, 1f).setDuration(2000);
        scan.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scan.addListener(listener);
        scan.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 3f;
        paint.setColor(SCENE_COLORS[scene]);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        // y runs from centre minus radius to centre plus radius. Example: a 300 by 300 view has
        // radius 100, and progress 0.25 puts the line at 50 + 50 = 100; the line always spans the
        // full diameter's width.
        float y = getHeight() / 2f - radius + 2 * radius * progress;
        canvas.drawLine(getWidth() / 2f - radius, y, getWidth() / 2f + radius, y, paint);
    }
}
