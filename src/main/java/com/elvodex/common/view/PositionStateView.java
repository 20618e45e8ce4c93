/*
 * View that stores an integer position state, starting at 1, with checks for states 1 and 2.
 * setPositionState redraws the view.
 */
package com.elvodex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PositionStateView extends View{

    /**
     * The field is public, so writing it directly skips the redraw that setPositionState triggers.
     */
    public int positionState = 1;

    public PositionStateView(Context context) {
        this(context, null);
    }

    public PositionStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PositionStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPositionState(int position) {
        positionState = position;
        this.invalidate();
    }

    public boolean isStateOne() {
        return positionState == 1;
    }

    public boolean isStateTwo() {
        return positionState == 2;
    }


}
