/*
 * Builds view alpha animations, and chains a scan animation loaded from resources on one view into
 * a fade-in of another view. The fade-in starts only from the scan animation's end callback. The
 * caller's listener receives the scan animation's start, repeat and end events before that fade
 * begins.
 */
package com.hm.cpu.ui.animation2;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.hm.base.android.mob.AMApplication;
import com.hm.cpu.AppRes;
import com.hm.cpu.ui.listener.AnimationListener;

/**
 * 类描述：透明度动画<br>
 *
 */
public class AlphaAnimations {
	
	/***
	 * Description:创建透明度动画，动画结束后保持最终状态<br>
	 * @return Animation<br>
	 */
	public static Animation createAlphaAnimation(float start, float to, long duration){
		Animation animation = new AlphaAnimation(start, to);
		animation.setDuration(duration);
		// Fill-after keeps the final alpha once the animation ends, so a 0 to 1 fade leaves the
		// view opaque instead of snapping back.
		animation.setFillAfter(true);
		return animation;
	}

	/***
	 * Description:上个view播放扫描动画，结束后下个view透明度由0到1<br>
	 * @param nextView 下个要显示的view<br>
	 * @param duration 透明度动画时间<br>
	 */
	public static void playFadeSequence(final View currentView, final View nextView, final long duration
			, final AnimationListener listener){
		final Context context = AMApplication.getInstance();
		final Animation transAnim = AnimationUtils.loadAnimation(context, AppRes.Anim.cpu_scan_view_anim);
		// The fade-in is created up front but only started when the scan animation ends.
		final Animation alphaAnim = createAlphaAnimation(0, 1, duration);
		currentView.startAnimation(transAnim);
		transAnim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(listener != null){
					listener.onAnimationStart(animation);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				if(listener != null){
					listener.onAnimationRepeat(animation);
				}
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The caller is notified first, and then the next view's fade is started.
				if(listener != null){
					listener.onAnimationEnd(animation);
				}
				nextView.startAnimation(alphaAnim);
			}
		});
	}
}
