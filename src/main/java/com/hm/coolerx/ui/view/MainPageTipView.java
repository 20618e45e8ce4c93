package com.hm.coolerx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hm.coolerx.CoolerApp;
import com.patentnhtzz.coolexpert.R;

/**
 * The main screen's line about smart cool: state 5 while it is on, 0 while it is off.
 */
public class MainPageTipView extends TextView {

    private int state;

    public MainPageTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state;
    }

    /**
     * Reads the setting on each call. Until the first call, state stays 0 and the text is whatever
     * the layout set.
     */
    public void refresh() {
        state = ((CoolerApp) CoolerApp.getInstance()).getConfigPrefs().isSmartCool() ? 5 : 0;
        setText(state == 5 ? R.string.main_page_tip_smart_cool_on : R.string.main_page_tip_smart_cool_off);
    }
}
