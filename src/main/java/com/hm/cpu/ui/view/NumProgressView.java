/*
 * A percentage readout that animates from its last value to a new one, updating a text label and a
 * ProgressBarView on every frame. The layout is inflated into this view, and onFinishInflate wires
 * up the child views and a 400 ms float animator. setPercent sets a new target and starts that
 * animator. Detaching cancels the animator and drops it along with the listener.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.cpu.AppRes;
import com.hm.cpu.util.CpuLog;
import com.hm.cpu.ui.listener.AnimationListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Locale;

public class NumProgressView extends LinearLayout implements ValueAnimator.AnimatorUpdateListener {
    private int percent;
    private TextView percentTv;
    private ProgressBarView progressBar;
    private TextView descriptionTv;
    private ImageView dotView;

    private ValueAnimator animator;
    private AnimationListenerAdapter animatorListener;
    /**
     * Kept from construction so setDescriptionText can resolve string resources.
     */
    private Context context;

    public NumProgressView(Context context) {
        super(context);
        percent = 0;
        initLayout(context);
    }

    public NumProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        percent = 0;
        initLayout(context);
    }

    public NumProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        percent = 0;
        initLayout(context);
    }

    private void initLayout(Context context){
        this.context = context;
        inflate(context, AppRes.LayoutIds.num_progress_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups and animator creation happen here, so those fields stay null until
        // inflation has finished.
        initViews();
    }

    private void initViews() {
        percentTv = (TextView)findViewById(AppRes.CpuMessages.percent_tv);
        progressBar = (ProgressBarView)findViewById(AppRes.CpuMessages.progress_iv);
        descriptionTv = (TextView)findViewById(AppRes.CpuMessages.desc_tv);
        dotView = (ImageView) findViewById(AppRes.CpuMessages.dot);
        // setPercent replaces the initial 0 to 1 range with the old and new percent before each
        // start.
        animator = ValueAnimator.ofFloat(0,1).setDuration(400);
        animator.addUpdateListener(this);
    }

    public void setDescriptionText(int resId) {
        String descriptionText = context.getString(resId);
        // Empty strings are ignored, so the previous description stays.
        if (!TextUtils.isEmpty(descriptionText) && descriptionTv != null) {
            descriptionTv.setText(descriptionText);
        }
    }

    public void setDotVisibility(int visibility) {
        dotView.setVisibility(visibility);
    }

    public void setPercentTextColor(int color) {
        percentTv.setTextColor(color);
    }

    /**
     * Each call adds the listener to the animator and earlier listeners stay attached, while the
     * field keeps only the latest one for setPercent's no-animation path.
     */
    public void setAnimatorListener(AnimationListenerAdapter listener) {
        animatorListener = listener;
        if (animator != null) {
            animator.addListener(animatorListener);
        }
    }

    /**
     * Values above 100 are clamped to 100, but negative values pass through. If the value is
     * unchanged, or there is no animator, the listener still gets onAnimationEnd(null), so
     * callers waiting on it proceed.
     */
    public void setPercent(int percentIn) {
        CpuLog.log("NumProgressView", "change from %d to %d", percent, percentIn);
        if (percentIn > 100) {
            CpuLog.log("NumProgressView", "limit percent to 100");
            percentIn = 100;
        }
        if (percent != percentIn && animator != null) {
            animator.setFloatValues((float) percent, (float) percentIn);
            // The field takes the target before the animation starts. So 30 then 75 animates from
            // 30 to 75, and a second call with 75 only fires onAnimationEnd(null).
            percent = percentIn;
            animator.start();
        } else if (animatorListener != null) {
            animatorListener.onAnimationEnd(null);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float percent = (Float)animation.getAnimatedValue();
        // Locale.ENGLISH keeps the digits ASCII, and %.0f rounds, so 42.6 shows as "43%".
        String percentStr = String.format(Locale.ENGLISH, "%.0f%%", percent);
        CpuLog.log("NumProgressView", "percent str=%s", percentStr);
        percentTv.setText(percentStr);
        progressBar.setProgress(percent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // After this the animator is gone, so later setPercent calls take the else branch,
            // which does nothing because the listener is cleared too.
            animator.cancel();
            //释放掉animator内部拥有的外部对象引用
            animator = null;
        }
        //释放掉animator外部拥有的外部引用
        animatorListener = null;
    }
}
