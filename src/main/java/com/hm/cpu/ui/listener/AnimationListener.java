package com.hm.cpu.ui.listener;

import android.view.animation.Animation;

/**
 * A view-animation listener with empty callbacks, for callers that need only one of them.
 */
public abstract class AnimationListener implements Animation.AnimationListener {

    /**
     * None of the methods is abstract. Being abstract, the class can only be used through a
     * subclass.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
