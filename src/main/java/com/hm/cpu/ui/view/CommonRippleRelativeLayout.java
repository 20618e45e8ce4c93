/*
 * Wires TouchRippleHelper into touches, clicks and drawing as the ripple button does, here with a
 * faint black ripple sized to the layout.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that plays TouchRippleHelper's ripple over its children and clicks once the ripple has
 * faded.
 */
public class CommonRippleRelativeLayout extends RelativeLayout {

    private final TouchRippleHelper ripple;

    public CommonRippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripple = new TouchRippleHelper(this);
        ripple.setRippleColor(0x22000000);
        ripple.setCircleColor(0x22000000);
        // Clears the ViewGroup default of skipping its own draw pass.
        setWillNotDraw(false);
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
        // A click that comes mid-ripple is parked on the helper and reported as handled, so the
        // click listener is not called now; when the ripple is idle the normal click path runs.
        if (ripple.isActive()) {
            ripple.markPendingClick();
            return true;
        }
        return super.performClick();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // super first, so the children are painted and the ripple lies over them.
        super.dispatchDraw(canvas);
        ripple.draw(canvas);
    }
}
