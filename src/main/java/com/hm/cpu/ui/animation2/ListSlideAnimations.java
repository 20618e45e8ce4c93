/*
 * Slides every visible ListView row off to the left, and each row takes longer than the one above
 * it. Completion is reported through a delayed callback posted on the list, not through the
 * animations' own listeners.
 */
package com.hm.cpu.ui.animation2;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.hm.base.android.ui.util.DensityUtil;
import com.hm.cpu.ui.listener.AnimationListenerAdapter;

/**
 * 类描述：ListView条目滑动动画<br>
 *
 */
public class ListSlideAnimations {
	
	
	/**
	 * 
	 * Description:ListView所有可见条目依次向左滑动出去，全部结束后回调listener<br>
	 */
	public static void slideOutItems(final Context context, final ListView listView
			, final long duration, final AnimationListenerAdapter listener){
		if(listView == null){
			return;
		}
		final int first = listView.getFirstVisiblePosition();
		final int last = listView.getLastVisiblePosition();
		// getChildAt is relative to the visible children, so indexes 0 to count-1 cover positions
		// first to last.
		final int count = last - first + 1;
		for(int i = 0; i < count; i++){
			final View view = listView.getChildAt(i);
			// Translating by the full screen width moves each row completely off screen.
			final int width = DensityUtil.getScreenWidth(context);
			final TranslateAnimation anim = new TranslateAnimation(
					0,-width, 0, 0);
			anim.setFillAfter(true);
			// Durations are staggered, so with duration 100 and three rows the rows take 100, 200
			// and 300 ms, and the top row leaves first.
			anim.setDuration((i + 1) * duration);
			anim.setInterpolator(new AccelerateInterpolator());
			view.startAnimation(anim);
		}
		// The delay count*duration equals the longest row's duration, 300 ms in that example. The
		// listener gets null because no single animation is being reported.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onAnimationEnd(null);
			}
		}, count * duration);
	}
	
}
