/*
 * Gives every nineoldandroids AnimatorListener callback an empty body, so subclasses override only
 * the callbacks they need.
 */
package com.hm.cpu.ui.listener;

import com.nineoldandroids.animation.Animator;

/**
 * 动画监听适配器，用于只需要实现一个监听方法的场合
 */
public abstract class AnimationListenerAdapter implements Animator.AnimatorListener {

	@Override
	public void onAnimationEnd(Animator animator) {
		
	}

	@Override
	public void onAnimationStart(Animator animator) {
		
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}
}
