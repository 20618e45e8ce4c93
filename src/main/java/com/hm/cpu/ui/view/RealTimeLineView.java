/*
 * A RealTimeCurveView that turns on the inherited smooth flag during init.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class RealTimeLineView extends RealTimeCurveView {
    public RealTimeLineView(Context context) {
        super(context);
        init(context);
    }

    public RealTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RealTimeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void init(Context context) {
        // Set before super.init so the base initialization already sees smoothing enabled.
        smooth = true;
        super.init(context);
    }
}
