/*
 * Pulses the hint text between full and 30% opacity until stopHint clears it.
 */
package com.hm.coolerx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * The "slide to unlock" line, which pulses while the hint runs.
 */
public class SlideUnlockHintView extends TextView {

    public SlideUnlockHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startHint() {
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(1200);
        pulse.setRepeatMode(Animation.REVERSE);
        // REVERSE with INFINITE makes the fade run back and forth forever, so only clearAnimation
        // in stopHint ends it; a second startHint replaces the running pulse.
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    public void stopHint() {
        clearAnimation();
    }
}
