/*
 * An ImageView with a track drawable as background that draws a progress drawable over it, inside
 * a rectangle whose right edge follows the percent given to setProgress. The rectangle is created
 * in onSizeChanged, so progress set before the first layout is dropped.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hm.cpu.AppRes;

public class ProgressBarView extends ImageView {
    private Drawable progressDrawable;
    private Rect progressRect;
    private int progressWidth;

    public ProgressBarView(Context context) {
        super(context);
        progressWidth = 0;
        initBackground(context);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressWidth = 0;
        initBackground(context);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        progressWidth = 0;
        initBackground(context);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        progressWidth = 0;
        initBackground(context);
    }

    private void initBackground(Context context) {
        setBackgroundResource(AppRes.DrawableIds.main_page_progress_bg);
        progressDrawable = context.getResources().getDrawable(AppRes.DrawableIds.main_page_progress_bar);
    }

    public void setProgress(float percent) {
        if (progressRect == null) {
            return;
        }
        // Percent is clamped to 3..100 so a tiny value still shows a sliver: with width 300, an
        // input of 1 becomes 3 and gives a right edge of 9, while 50 gives 150.
        if (percent < 3.0f){
            percent = 3.0f;
        } else if(percent > 100.0f) {
            percent = 100.0f;
        }
        progressRect.right = (int) ((float)progressWidth * percent / 100);
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressRect != null) {
            progressDrawable.setBounds(progressRect);
            progressDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        progressWidth = w;
        // The right edge starts at 1, so the bar is nearly empty until setProgress runs.
        progressRect = new Rect(0, 0, 1, h);
    }
}
