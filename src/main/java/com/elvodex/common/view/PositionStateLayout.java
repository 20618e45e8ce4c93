/*
 * Layout that stores an integer position state, starting at 1, with checks for states 1 and 2.
 * Setting the state asks for a new layout pass. Its onLayout is empty, so this class never places
 * any child views.
 */
package com.elvodex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PositionStateLayout extends ViewGroup {

    private int positionState = 1;

    public PositionStateLayout(Context context) {
        super(context);
    }

    public PositionStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PositionStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    public void setPositionState(int position) {
        positionState = position;
        // Asks for a new measure and layout pass so the new state can take effect.
        requestLayout();
    }
    public int getPositionState() {
        return positionState;
    }

    public boolean isStateOne() {
        return positionState == 1;
    }

    public boolean isStateTwo() {
        return positionState == 2;
    }


}
