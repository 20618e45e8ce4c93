/*
 * Draws a five-segment level meter: the inflated layout holds five ImageViews, and setProgress
 * picks a drawable for each one from four parallel arrays (lit and unlit, in blue and in red). The
 * constructors inflate the layout and, on API levels below 11, replace three of those arrays with
 * middle-piece drawables. onFinishInflate then collects the five views into segmentImages, which
 * setProgress indexes, so setProgress needs onFinishInflate to have run first.
 */
package com.hm.cpu.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hm.cpu.AppRes;

public class CpuGuardProgressBar extends LinearLayout {

	private ImageView firstImage;
	private ImageView middleImage1;
	private ImageView middleImage2;
	private ImageView middleImage3;
	private ImageView lastImage;
	/**
	 * Holds the segments in the same order as the color arrays: index 0 takes the first-piece
	 * drawable and index 4 the last, so segmentCount must match every array length.
	 */
	private ImageView[] segmentImages;

	private final int segmentCount = 5;

	/**
	 * Holds the lit blue drawables, one per segment; setProgress reads this array and redColors,
	 * darkBlueColors and darkRedColors in parallel by the same index.
	 */
	private Integer[] blueColors = { AppRes.DrawableIds.cpu_guard_progress_bar_first_blue,
			AppRes.DrawableIds.cpu_guard_progress_bar_middle_blue,
			AppRes.DrawableIds.cpu_guard_progress_bar_middle_blue,
			AppRes.DrawableIds.cpu_guard_progress_bar_middle_blue,
			AppRes.DrawableIds.cpu_guard_progress_bar_last_blue };
	private Integer[] redColors = { AppRes.DrawableIds.cpu_guard_progress_bar_first_red,
			AppRes.DrawableIds.cpu_guard_progress_bar_middle_red,
			AppRes.DrawableIds.cpu_guard_progress_bar_middle_red,
			AppRes.DrawableIds.cpu_guard_progress_bar_middle_red,
			AppRes.DrawableIds.cpu_guard_progress_bar_last_red };
	private Integer[] darkBlueColors = { AppRes.DrawableIds.cpu_guard_progress_bar_first_dark_blue,
			AppRes.DrawableIds.cpu_guard_progress_bar_middle_dark_blue,
			AppRes.DrawableIds.cpu_guard_progress_bar_middle_dark_blue,
			AppRes.DrawableIds.cpu_guard_progress_bar_middle_dark_blue,
			AppRes.DrawableIds.cpu_guard_progress_bar_last_dark_blue };
	private Integer[] darkRedColors = { AppRes.DrawableIds.cpu_guard_progress_bar_first_dark_red,
			AppRes.DrawableIds.cpu_guard_progress_bar_middle_dark_red,
			AppRes.DrawableIds.cpu_guard_progress_bar_middle_dark_red,
			AppRes.DrawableIds.cpu_guard_progress_bar_middle_dark_red,
			AppRes.DrawableIds.cpu_guard_progress_bar_last_dark_red };

	public CpuGuardProgressBar(Context context) {
		super(context);
		initSegments();
	}

	public CpuGuardProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSegments();
	}

	public CpuGuardProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSegments();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public CpuGuardProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      initSegments();
   }

   private void initSegments() {
		inflate(getContext(), AppRes.LayoutIds.cpu_guard_progress_bar, this);
		// Below API 11 every segment uses the middle drawable in the blue, red and dark blue sets;
		// darkRedColors keeps its first, middle and last pieces on all levels.
		if (Build.VERSION.SDK_INT < 11) {
			blueColors = new Integer[] { AppRes.DrawableIds.cpu_guard_progress_bar_middle_blue,
					AppRes.DrawableIds.cpu_guard_progress_bar_middle_blue,
					AppRes.DrawableIds.cpu_guard_progress_bar_middle_blue,
					AppRes.DrawableIds.cpu_guard_progress_bar_middle_blue,
					AppRes.DrawableIds.cpu_guard_progress_bar_middle_blue };
			redColors = new Integer[] { AppRes.DrawableIds.cpu_guard_progress_bar_middle_red,
					AppRes.DrawableIds.cpu_guard_progress_bar_middle_red,
					AppRes.DrawableIds.cpu_guard_progress_bar_middle_red,
					AppRes.DrawableIds.cpu_guard_progress_bar_middle_red,
					AppRes.DrawableIds.cpu_guard_progress_bar_middle_red };
			darkBlueColors = new Integer[] { AppRes.DrawableIds.cpu_guard_progress_bar_middle_dark_blue,
					AppRes.DrawableIds.cpu_guard_progress_bar_middle_dark_blue,
					AppRes.DrawableIds.cpu_guard_progress_bar_middle_dark_blue,
					AppRes.DrawableIds.cpu_guard_progress_bar_middle_dark_blue,
					AppRes.DrawableIds.cpu_guard_progress_bar_middle_dark_blue };
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Each cast throws ClassCastException if its id resolves to a view that is not an
		// ImageView.
		firstImage = (ImageView) findViewById(AppRes.CpuMessages.cpu_guard_progress_bar_first);
		middleImage1 = (ImageView) findViewById(AppRes.CpuMessages.cpu_guard_progress_bar_middle1);
		middleImage2 = (ImageView) findViewById(AppRes.CpuMessages.cpu_guard_progress_bar_middle2);
		middleImage3 = (ImageView) findViewById(AppRes.CpuMessages.cpu_guard_progress_bar_middle3);
		lastImage = (ImageView) findViewById(AppRes.CpuMessages.cpu_guard_progress_bar_last);
		segmentImages = new ImageView[] { firstImage, middleImage1, middleImage2, middleImage3, lastImage };
	}

	/**
	 * Lights the first progress segments and dims the rest. A value of 5 or more lights all five
	 * red, and 0 or less dims all five blue. A value of 4 switches both lit and unlit segments to
	 * the red sets. Example: 2 gives segments 0 and 1 blue and segments 2 to 4 dark blue; 4 gives
	 * segments 0 to 3 red and segment 4 dark red.
	 */
	public void setProgress(int progress) {
		for (int i = 0; i < segmentCount; i++) {
			if (progress >= segmentCount) {
				segmentImages[i].setImageResource(redColors[i]);
			} else if (progress <= 0) {
				segmentImages[i].setImageResource(darkBlueColors[i]);
			} else {
				if (i < progress) {
					// Only a value of exactly 4 reaches the red branch here, because 5 and above
					// were handled earlier; values 1 to 3 stay blue.
					if (progress >= 4) {
						segmentImages[i].setImageResource(redColors[i]);
					} else {
						segmentImages[i].setImageResource(blueColors[i]);
					}
				} else {
					if (progress >= 4) {
						segmentImages[i].setImageResource(darkRedColors[i]);
					} else {
						segmentImages[i].setImageResource(darkBlueColors[i]);
					}
				}
			}
		}
	}
}
