/*
 * Lets the user drag a list panel between two top margins, minTopMargin (70dp) and maxTopMargin (a
 * dimension resource), while fading pathView and sliding tempContent in step with it.
 * onInterceptTouchEvent decides when a vertical drag belongs to this layout rather than to the
 * list. onTouchEvent moves the panel by each move delta through moveListContent and applyProgress,
 * and on release settle animates it to whichever end the threshold rule picks. The fields
 * progressRatio, alphaRatio, expanded and collapsing carry state between drags, and the list's
 * scroll listener keeps listAtTop current.
 */
package com.hm.cpu.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.hm.base.android.mob.AMApplication;
import com.hm.cpu.AppRes;
import com.hm.cpu.util.CpuLog;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.cpu.util.FontManager;
import com.hm.helper.ViewHelper;

@SuppressLint("NewApi")
public class CpuGuardSlideLayout extends RelativeLayout {

	private View slideLayout;

	private CPUPathView pathView;

	private View tempContent;

	private View listContent;

	private RelativeLayout.LayoutParams listParams;

	private int maxTopMargin;

	private int minTopMargin = 0;

	private int touchSlop;

	private int downY;

	/**
	 * True only when progressRatio is 0, meaning the panel sits at minTopMargin; while it is true,
	 * only downward drags from the top of the list are intercepted.
	 */
	private boolean expanded;

	private boolean listAtTop;

	private int lastY;

	private ListView listView;

	private static final int slopPx = DensityUtil.dpToPx(AMApplication.getInstance(), 8.0F);

	private boolean firstMove = true;

	private VelocityTracker velocityTracker;

	/**
	 * Set by settle after a snap to minTopMargin, which lowers the next snap threshold from 0.8 to
	 * 0.2 so that a short drag does not flip the panel back.
	 */
	private boolean collapsing = false;

	private int centerX;

	private float alphaRatio = 1.0F;

	private float progressRatio = 1.0F;

	/**
	 * Holds the pixel distance between the two margins and serves as the divisor for
	 * progressRatio.
	 */
	private float travelRange;

	public CpuGuardSlideLayout(Context context) {
		super(context);
		initViews(context);
	}

	public CpuGuardSlideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CpuGuardSlideLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public CpuGuardSlideLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      initViews(context);
   }

   private void initViews(Context context) {
		inflate(context, AppRes.LayoutIds.cpu_guard_slide_layout, this);
		slideLayout = findViewById(AppRes.CpuMessages.slide_layout);
		((Button) this.findViewById(AppRes.CpuMessages.btn_cool_down))
				.setTypeface(FontManager.getInstance(getContext()).getTypeface());

		touchSlop = DensityUtil.dpToPx(context, 2.0F);

		maxTopMargin = getResources().getDimensionPixelSize(AppRes.DimenIds.cpu_list_content_margin_top);
		minTopMargin = DensityUtil.dpToPx(context, 70.0F);

		// Sets the horizontal target for the center of tempContent when the panel is at
		// minTopMargin: half the screen width less 10dp.
		centerX = DensityUtil.getScreenWidth(context) / 2 - DensityUtil.dpToPx(context, 10.0F);

		travelRange = maxTopMargin - minTopMargin;

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		pathView = (CPUPathView) findViewById(AppRes.CpuMessages.cpu_path_view);
		tempContent = findViewById(AppRes.CpuMessages.cpu_temp_content);
		listContent = findViewById(AppRes.CpuMessages.cpu_list_content);

		listView = (ListView) findViewById(AppRes.CpuMessages.cpu_list);
		listParams = (RelativeLayout.LayoutParams) listContent.getLayoutParams();

		ViewHelper.setup(pathView, getContext());

		// OVER_SCROLL_NEVER needs API 9, hence the check for levels above 8.
		if (Build.VERSION.SDK_INT > 8) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				return;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// listAtTop is true only when row 0 is the first visible child and its top lies
				// within slopPx plus 2 px of the list top; a null child means the list has no rows
				// laid out.
				if (firstVisibleItem == 0) {
					View firstView = listView.getChildAt(0);
					if (firstView == null) {
						listAtTop = false;
					} else {
						int top = firstView.getTop();
						listAtTop = (Math.abs(top) - slopPx < 2);
					}
				} else {
					listAtTop = false;
				}
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		int eventY = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = eventY;
			break;

		case MotionEvent.ACTION_MOVE:
			int deltaY = eventY - downY;
			// Below the 2dp slop the children keep the gesture. Past it, a panel that is not
			// expanded takes any vertical drag, while an expanded panel takes only a downward drag
			// when the list is scrolled to its top, so the list scrolls normally in every other
			// case.
			if (Math.abs(deltaY) >= touchSlop) {
				if (expanded && listAtTop && deltaY > 0) {
					return true;
				} else if (!expanded) {
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		int eventY = (int) ev.getY();

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = eventY;
			break;
		case MotionEvent.ACTION_MOVE:
			// When the gesture was intercepted, ACTION_DOWN went to the child and lastY is stale
			// here, so the first move only resets it and moves nothing.
			if (firstMove) {
				lastY = eventY;
				firstMove = false;
			}
			int deltaY = eventY - lastY;
			if (listView.getVisibility() == View.VISIBLE) {
				moveListContent(listContent, listParams, deltaY);
			}

			lastY = eventY;
			break;
		case MotionEvent.ACTION_UP:
			firstMove = true;
			settle(listParams.topMargin);
			recycleVelocityTracker();
			break;

		case MotionEvent.ACTION_CANCEL:
			// A gesture taken by a parent settles as a lifted finger does.
			firstMove = true;
			settle(listParams.topMargin);
			recycleVelocityTracker();
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Clears the tracker and returns it to the pool; setting the field to null makes the next
	 * onTouchEvent obtain a fresh one.
	 */
	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void moveListContent(View view, LayoutParams layoutParams, int deltaY) {
		// Skips zero deltas and downward drags once the panel is already at maxTopMargin; the
		// target is then clamped into the range minTopMargin to maxTopMargin before the params and
		// ratios are updated.
		if ((deltaY > 0 && listParams.topMargin == maxTopMargin) || deltaY == 0) {
			return;
		}
		int target = listParams.topMargin + deltaY;
		if (target <= minTopMargin) {
			target = minTopMargin;
		}
		if (target >= maxTopMargin) {
			target = maxTopMargin;
		}

		layoutParams.topMargin = target;
		applyProgress(target);

		view.setLayoutParams(layoutParams);

	}

	/**
	 * 移动时的动画
	 * 
	 * @param margin
	 */
	private void applyProgress(int margin) {

		computeProgress(margin);/* 滑动的进程 */
		computeAlpha(margin); /* 透明度 */

		updateExpanded();
		CpuLog.log("CpuGuardScorlLayout", "mTranslatSize===" + progressRatio);
		if (0 <= alphaRatio && alphaRatio <= 1) {
			com.nineoldandroids.view.ViewHelper.setAlpha(pathView, alphaRatio);
		}

		if (0 <= progressRatio && progressRatio <= 1) {
			// The shift shrinks to 0 as progressRatio reaches 1, and at 0 it places the center of
			// tempContent at centerX. Example: centerX 530 and width 200 give a 430 px shift at
			// progress 0 and 215 px at 0.5.
			com.nineoldandroids.view.ViewHelper.setTranslationX(tempContent, (1 - progressRatio)
					* (centerX - tempContent.getWidth() / 2));
		}

	}

	private void updateExpanded() {
		// After clamping, progressRatio always lies between 0 and 1, so any non-zero value clears
		// expanded.
		if (progressRatio == 0) {
			expanded = true;
		} else if (progressRatio <= 1) {
			expanded = false;
		}
	}

	// 滑动的进程
	private float computeProgress(int margin) {

		// Maps the margin linearly from 0 at minTopMargin to 1 at maxTopMargin. Example: min 140
		// and max 540 give a travelRange of 400, so a margin of 340 gives 0.5.
		progressRatio = (margin - minTopMargin) / (travelRange / 1.0f);

		if (progressRatio <= 0) {
			progressRatio = 0;
		} else if (progressRatio >= 1) {
			progressRatio = 1;
		}

		return progressRatio;
	}

	private float computeAlpha(int margin) {

		// Alpha stays 0 until the margin passes twice minTopMargin and reaches 1 at maxTopMargin,
		// because the denominator equals max minus twice min. Example: with min 140 and max 540, a
		// margin of 280 gives 0 and a margin of 410 gives 0.5.
		alphaRatio = (margin - minTopMargin * 2) / (travelRange - minTopMargin / 1.0f);

		if (alphaRatio <= 0) {
			alphaRatio = 0;
		} else if (alphaRatio >= 1) {
			alphaRatio = 1;
		}

		return alphaRatio;
	}

	private void settle(final int margin) {

		final float alpha = computeAlpha(margin);
		final float progress = computeProgress(margin);
		updateExpanded();

		ValueAnimator animatorList = null;
		ObjectAnimator animatorAlpha = null;
		ObjectAnimator animatorTemp = null;

		// After a snap to minTopMargin, a release returns the panel to maxTopMargin only at
		// progress 0.2 or more; otherwise it snaps to minTopMargin whenever progress is below 0.8.
		// Example: from the max end, a release at 0.7 snaps to min, and from there a release at
		// 0.3 snaps back to max. expanded is set for the target end before the animation runs, so
		// interception follows it at once.
		if (progress < (collapsing ? 0.2f : 0.8f)) {
			progressRatio = 0;
			collapsing = true;
			updateExpanded();
			// Animates the margin from its current value to minTopMargin; the update listener
			// below writes each frame into listParams.
			animatorList = ValueAnimator.ofFloat(new float[] { listParams.topMargin, minTopMargin });
			animatorList.setDuration(150);

			animatorAlpha = ObjectAnimator.ofFloat(pathView, "alpha", new float[] { alpha, 0 });
			animatorAlpha.setDuration(150);

			animatorTemp = ObjectAnimator.ofFloat(tempContent, "translationX", new float[] {
					com.nineoldandroids.view.ViewHelper.getTranslationX(tempContent), centerX - tempContent.getWidth() / 2 });
			animatorTemp.setDuration(150);
		} else {
			progressRatio = 1;
			collapsing = false;
			updateExpanded();

			animatorList = ValueAnimator.ofFloat(new float[] { listParams.topMargin, maxTopMargin });
			animatorList.setDuration(150);

			animatorAlpha = ObjectAnimator.ofFloat(pathView, "alpha", new float[] { alpha, 1 });
			animatorAlpha.setDuration(150);

			animatorTemp = ObjectAnimator.ofFloat(tempContent, "translationX",
					new float[] { com.nineoldandroids.view.ViewHelper.getTranslationX(tempContent), 0 });
			animatorTemp.setDuration(150);
		}

		animatorList.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				listParams.topMargin = (int) value;
				listContent.setLayoutParams(listParams);
			}
		});
		// setDuration on the set applies 200 ms to all three child animators, replacing their own
		// 150 ms.
		AnimatorSet set = new AnimatorSet();
		set.setDuration(200);
		set.playTogether(animatorList, animatorAlpha, animatorTemp);
		set.start();
	}

	/**
	 * Changes the visibility of this layout and of the inner slideLayout together; hide uses GONE,
	 * so neither takes layout space.
	 */
	public void show() {
		setVisibility(View.VISIBLE);
		slideLayout.setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
		slideLayout.setVisibility(View.GONE);
	}
}
