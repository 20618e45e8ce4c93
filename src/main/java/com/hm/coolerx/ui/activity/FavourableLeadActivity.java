/*
 * Shows a prompt whose title and description have the app name filled in, with three ways out:
 * close, send feedback through MenuHelper, or open the detail page through GpDetailHelper. Each
 * path finishes the page, so one tap on any button ends it.
 */
package com.hm.coolerx.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.util.GpDetailHelper;
import com.hm.coolerx.util.MenuHelper;
import com.patentnhtzz.coolexpert.R;

public class FavourableLeadActivity extends BaseActivity {

    private ImageView closeButton;
    private TextView titleText;
    private TextView desText;
    private TextView repeatText;
    private TextView feedbackButton;
    private TextView gpDetailButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourable_lead);

        findViews();
        bindTexts();
        bindListeners();
    }

    private void findViews() {
        closeButton = (ImageView) findViewById(R.id.close);
        titleText = (TextView) findViewById(R.id.tv_title);
        desText = (TextView) findViewById(R.id.tv_des);
        repeatText = (TextView) findViewById(R.id.tv_repeat);
        feedbackButton = (TextView) findViewById(R.id.btn_feedback);
        gpDetailButton = (TextView) findViewById(R.id.btn_intogpdetail);
    }

    private void bindTexts() {
        String appName = getString(R.string.app_name);
        // The app name fills the format argument of the title and description strings; the repeat
        // line has none.
        titleText.setText(getString(R.string.favourable_lead_title, appName));
        desText.setText(getString(R.string.favourable_lead_des, appName));
        repeatText.setText(R.string.favourable_lead_repeat);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLead();
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });

        gpDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGpDetail();
            }
        });
    }

    private void closeLead() {
        finish();
    }

    private void sendFeedback() {
        MenuHelper.sendFeedback(this);
        // The page finishes right after the feedback helper is called.
        finish();
    }

    private void openGpDetail() {
        // The prefs flag is stored before the helper opens the detail page, and the page then
        // finishes.
        app.getConfigPrefs().setIntoGpDetail(true);
        GpDetailHelper.openGpDetail(this);
        finish();
    }

}
