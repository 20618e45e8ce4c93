/*
 * Passes every touch to a TouchRippleHelper, draws its ripple after the button's own text and
 * background, and while the ripple is active records a click on the helper in place of performing
 * it.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * A button that plays TouchRippleHelper's ripple and clicks once the ripple has faded.
 */
public class CommonRippleButton extends Button {

    private final TouchRippleHelper ripple;

    public CommonRippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripple = new TouchRippleHelper(this);
        ripple.setRippleColor(0x33ffffff);
        ripple.setCircleColor(0x33ffffff);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ripple.setSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ripple.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // During the ripple the click is only marked on the helper and reported as handled;
        // super.performClick, which calls the OnClickListener, runs only once the ripple is idle.
        if (ripple.isActive()) {
            ripple.markPendingClick();
            return true;
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ripple.draw(canvas);
    }
}
