/*
 * Shows one app's title, icon and HTML-formatted summary, plus a content title and summary, inside
 * a CommonDialog whose own title bar and button panel are hidden. The constructor inflates the
 * body, caches its views and installs it. Callers then fill it through the setters. Only the close
 * control or a touch outside the dialog dismisses it.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.cpu.AppRes;

public class CpuCleanDialog extends CommonDialog implements View.OnClickListener {
    private TextView titleTv;     //应用名称
    private ImageView iconView;   //应用图标
    private TextView appSummaryTv;
    private TextView contentTitleTv;
    private TextView contentSummaryTv; //摘要
    private CommonRippleRelativeLayout closeView; //关闭按钮

    public CpuCleanDialog(Context context) {
        super(context);
        hideTitleBar();
        hideButtonPanel();
        View bodyView = getLayoutInflater().inflate(AppRes.LayoutIds.cpu_guard_clean_dialog,null);
        titleTv= (TextView) bodyView.findViewById(AppRes.CpuMessages.cpu_app_title);
        iconView = (ImageView) bodyView.findViewById(AppRes.CpuMessages.cpu_icon);
        appSummaryTv = (TextView) bodyView.findViewById(AppRes.CpuMessages.cpu_app_summary);
        contentTitleTv = (TextView) bodyView.findViewById(AppRes.CpuMessages.cpu_content_title);
        contentSummaryTv = (TextView) bodyView.findViewById(AppRes.CpuMessages.cpu_content_summary);

        closeView = (CommonRippleRelativeLayout) bodyView.findViewById(AppRes.CpuMessages.ic_close);
        closeView.setOnClickListener(this);
        setCustomBody(bodyView);
        // The dividers are looked up on the dialog rather than on bodyView, so they are found
        // wherever the dialog's layout holds them.
        findViewById(AppRes.CpuMessages.iv_divider).setVisibility(View.GONE);
        findViewById(AppRes.CpuMessages.ll_divider).setVisibility(View.GONE);

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        }
    }

    public void setAppTitle(String title) {
        titleTv.setText(title);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setAppSummary(String summary) {
        appSummaryTv.setText(Html.fromHtml(summary));
    }

    public void setContentTitle(String title) {
        // Visibility is forced on each time a title is set, and the title is parsed as HTML.
        contentTitleTv.setVisibility(View.VISIBLE);
        contentTitleTv.setText(Html.fromHtml(title));
    }

    /**
     * Any value of 4 or more gets the abnormal color and anything lower gets the normal one, so 4
     * turns abnormal and 3 stays normal; only the color changes, never the text.
     */
    public void setTempTextColor(int temp) {
        if (temp >= 4) {
            contentTitleTv.setTextColor(getContext().getResources().getColor(
                    AppRes.ColorRes.cpu_guard_temp_abnormal_color));
        } else {
            contentTitleTv.setTextColor(getContext().getResources().getColor(
                    AppRes.ColorRes.cpu_guard_temp_normal_color));
        }
    }

    /**
     * res is a string resource ID, which TextView.setText(int) resolves.
     */
    public void setContentSummaryRes(int res) {
        contentSummaryTv.setText(res);
    }
}
