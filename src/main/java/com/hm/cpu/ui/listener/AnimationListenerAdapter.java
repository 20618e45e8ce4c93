package com.hm.cpu.ui.listener;

import com.animation.core.AnimatorEvent;

/**
 * 动画监听适配器，用于只需要实现一个监听方法的场合
 */
public abstract class AnimationListenerAdapter implements AnimatorEvent.Listener {

	/**
	 * Every callback is empty, so a subclass overrides only the one it needs and never needs
	 * super.
	 */
	@Override
	public void onAnimationEnd(AnimatorEvent animator) {
		
	}

	@Override
	public void onAnimationStart(AnimatorEvent animator) {
		
	}

	@Override
	public void onAnimationCancel(AnimatorEvent animator) {
		
	}

	@Override
	public void onAnimationRepeat(AnimatorEvent animator) {
		
	}
}
