/*
 * setAutoStart starts or stops an alpha pulse on the whole frame, children included.
 */
package com.hm.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * A frame whose content pulses gently, to draw the eye to a card.
 */
public class ShimmerLJYFrameLayout extends FrameLayout {

    public ShimmerLJYFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoStart(boolean autoStart) {
        if (autoStart) {
            // Alpha falls from fully opaque to 0.7 over 1000 ms. REVERSE brings it back over
            // another 1000 ms, so one full pulse takes two seconds and repeats until
            // clearAnimation.
            AlphaAnimation shimmer = new AlphaAnimation(1f, 0.7f);
            shimmer.setDuration(1000);
            shimmer.setRepeatMode(Animation.REVERSE);
            shimmer.setRepeatCount(Animation.INFINITE);
            startAnimation(shimmer);
        } else {
            clearAnimation();
        }
    }
}
