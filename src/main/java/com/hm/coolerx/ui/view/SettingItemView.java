/*
 * Builds one row of a settings screen by inflating a layout into a caller's container and holding
 * on to the new row's views. A row runs in one of two modes. Switch mode shows a toggle and
 * reports its changes through OnSwitchChangedListener, while arrow mode shows an arrow instead. In
 * both modes, taps on the whole row go to a plain click listener. The static factory picks the
 * mode, sets the title and stores both listeners, and the callbacks read those listeners only when
 * events arrive, so either listener may be null.
 */
package com.hm.coolerx.ui.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.patentnhtzz.coolexpert.R;

public class SettingItemView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set by showSwitch and cleared by showArrow; it gates setChecked and is passed to the switch
     * listener.
     */
    private boolean isSwitchMode;
    private Context context;
    private TextView titleView;
    private TextView descView;
    private TextView adDescView;
    private SwitchCompat switchView;
    private ImageView arrowView;
    private ImageView impView;
    private View dividerLine;
    private ViewGroup itemView;

    private OnSwitchChangedListener listener;
    private View.OnClickListener clickListener;

    public SettingItemView(ViewGroup root) {
        context = root.getContext();
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, root);

        // Inflating with root as parent appends the row to root, so the new row is root's last
        // child; the lookups below search only inside it, which keeps them apart from earlier rows
        // that use the same ids.
        itemView = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        titleView = (TextView) itemView.findViewById(com.appnext.core.R.id.title);
        descView = (TextView) itemView.findViewById(com.appnext.R.id.desc);
        adDescView = (TextView) itemView.findViewById(R.id.desc_ad);
        switchView = (SwitchCompat) itemView.findViewById(R.id.btn_switch);
        arrowView = (ImageView) itemView.findViewById(R.id.btn_arrow);
        impView = (ImageView) itemView.findViewById(R.id.imp);
        dividerLine = itemView.findViewById(R.id.divide_line);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            listener.onSwitchChanged(isSwitchMode, isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void showSwitch() {
        isSwitchMode = true;
        switchView.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.GONE);
        // Both listeners point back to this object, which passes events on to the stored
        // callbacks.
        switchView.setOnCheckedChangeListener(this);
        itemView.setOnClickListener(this);
    }

    public void showArrow() {
        isSwitchMode = false;
        switchView.setVisibility(View.GONE);
        arrowView.setVisibility(View.VISIBLE);
        // Only the row click is wired here; the hidden switch keeps whatever listener it already
        // had.
        itemView.setOnClickListener(this);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setDesc(int resId) {
        descView.setText(resId);
        descView.setVisibility(View.VISIBLE);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    /**
     * Ignored in arrow mode. In switch mode a real change of state runs onCheckedChanged, so the
     * switch listener also fires for changes made from code.
     */
    public void setChecked(boolean check) {
        if (isSwitchMode) {
            switchView.setChecked(check);
        }
    }

    public View getDividerLine() {
        return dividerLine;
    }

    public static SettingItemView create(ViewGroup root, boolean isSwitch, int resId, OnSwitchChangedListener listener, View.OnClickListener clickListener) {
        SettingItemView itemView = new SettingItemView(root);
        if (isSwitch) {
            itemView.showSwitch();
        } else {
            itemView.showArrow();
        }
        // A resource id of 0 means no title, so the title view is left untouched.
        if (resId != 0) {
            itemView.setTitle(resId);
        }
        // The listeners are stored after the mode is set, but the views reach them only through
        // this object at event time, so that order does not matter.
        itemView.listener = listener;
        itemView.clickListener = clickListener;
        return itemView;
    }

    public interface OnSwitchChangedListener {

        void onSwitchChanged(boolean isSwitch, boolean isChecked);
    }

}
