/*
 * Abstract layout that, once inflated, finds its header, content and footer views by id and places
 * the view from the subclass's createContent() inside the content container. It reads the item
 * size and header title from resources at construction. It consumes every touch event that reaches
 * it and holds an OnDialogListener that callers set for confirm and cancel handling.
 */
package com.elvodex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvodex.common.AppResources;

public abstract class SwipeEditView extends RelativeLayout {

    public int itemSize;

    public TextView headerView;
    public String headerTitle;
    public LinearLayout contentView;
    public Button okButton;
    public Button cancelButton;

    public SwipeEditView(Context context) {
        this(context, null);
    }

    public SwipeEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemSize = getResources().getDimensionPixelSize(AppResources.Dimens.angleitem_size);

        headerTitle = getResources().getString(AppResources.Strings.swipe_edit_header_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups need the inflated layout to contain all four ids. A missing content
        // container leaves contentView null, and the addView call below then fails.
        headerView = (TextView) findViewById(AppResources.ItemIds.swipe_edit_header_title);
        contentView = (LinearLayout) findViewById(AppResources.ItemIds.swipe_edit_content);
        okButton = (Button) findViewById(AppResources.ItemIds.swipe_edit_footer_ok);
        cancelButton = (Button) findViewById(AppResources.ItemIds.swipe_edit_footer_cancel);

        // createContent runs here, after inflation, so a subclass can rely on the header and
        // button fields already being set.
        contentView.addView(createContent());
    }

    public interface OnDialogListener {
        void onConfirm(View v);

        void onCancel(View v);
    }


    public abstract View createContent();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this view, so touches do not pass
        // through to views behind it.
        return true;
    }

    public OnDialogListener dialogListener;

    public void setOnDialogListener(OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
