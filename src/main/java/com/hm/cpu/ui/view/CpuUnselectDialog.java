/*
 * A confirmation dialog with cancel and confirm buttons and an image that acts as a checkbox
 * through its selected state. All three controls route to onClick, which tells them apart by view
 * ID. Confirming first runs the caller's listener, then stores the checkbox state through
 * CpuConfig, then dismisses.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.cpu.AppRes;
import com.hm.cpu.config.CpuConfig;

public class CpuUnselectDialog extends CommonDialog implements View.OnClickListener {
    /**
     * The checked state is the view's selected flag; no separate boolean is kept.
     */
    private final ImageView checkBox;
    private View.OnClickListener confirmListener;
    private TextView titleTv;
    private ImageView iconView;
    private TextView summaryTv;

    public CpuUnselectDialog(Context context) {
        super(context);
        hideTitleBar();
        hideButtonPanel();
        View bodyView = getLayoutInflater().inflate(AppRes.LayoutIds.cpu_guard_unselect_dialog, null);
        bodyView.findViewById(AppRes.CpuMessages.cpu_unselect_dialog_cancel_btn).setOnClickListener(this);
        bodyView.findViewById(AppRes.CpuMessages.cpu_unselect_dialog_confirm_btn).setOnClickListener(this);

        titleTv= (TextView) bodyView.findViewById(AppRes.CpuMessages.cpu_unselect_dialog_app_title);
        iconView = (ImageView) bodyView.findViewById(AppRes.CpuMessages.cpu_unselect_dialog_icon);
        summaryTv = (TextView) bodyView.findViewById(AppRes.CpuMessages.cpu_unselect_dialog_content_summary);
        checkBox = (ImageView) bodyView.findViewById(AppRes.CpuMessages.cpu_guard_unselect_check);
        checkBox.setOnClickListener(this);

        // The dividers are looked up on the dialog before the body is installed, so they come from
        // the dialog's own layout, not from bodyView.
        findViewById(AppRes.CpuMessages.iv_divider).setVisibility(View.GONE);
        findViewById(AppRes.CpuMessages.ll_divider).setVisibility(View.GONE);
        setCustomBody(bodyView);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancelling dismisses without writing the checkbox state; a touch outside also closes the
        // dialog without storing it.
        if (id == AppRes.CpuMessages.cpu_unselect_dialog_cancel_btn) {
            dismiss();
        } else if (id == AppRes.CpuMessages.cpu_unselect_dialog_confirm_btn) {
            // The listener runs before the preference is written and receives the confirm button
            // as its view.
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            CpuConfig.setCpuDialogSelected(checkBox.isSelected());
            dismiss();
        } else if (id == AppRes.CpuMessages.cpu_guard_unselect_check) {
            // Each tap flips the selected flag, so a second tap restores the previous state.
            checkBox.setSelected(!checkBox.isSelected());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    /**
     * Visibility is forced on and the text is parsed as HTML, so markup in summary is rendered
     * rather than shown literally.
     */
    public void setSummary(String summary) {
        summaryTv.setVisibility(View.VISIBLE);
        summaryTv.setText(Html.fromHtml(summary));
    }

    public void setConfirmListener(View.OnClickListener listener){
        confirmListener = listener;
    }
}
