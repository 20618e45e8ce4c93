/*
 * Item view that finds a CheckBox in its inflated layout and lets callers set its checked state or
 * get the CheckBox itself. The lookup happens in onFinishInflate, so setChecked and getCheckBox
 * only work after inflation has finished.
 */
package com.elvodex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import com.elvodex.common.R;

public class GridLayoutItemView extends BaseItemView{

    private CheckBox checkBox;

    public GridLayoutItemView(Context context) {
        this(context, null);
    }

    public GridLayoutItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GridLayoutItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookup waits until here because children declared in the layout XML exist only once
        // inflation completes.
        checkBox = (CheckBox) findViewById(R.id.appindex_item_check);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
