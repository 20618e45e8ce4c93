/*
 * Shows a static introduction screen. It inflates the layout, applies the shared window style,
 * sets the title in the title typeface with fake bold, and fills the description from a format
 * string. It then installs the toolbar from the layout as the support action bar.
 */
package com.hm.coolerx.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.effect.ActivityHelper;
import com.hm.cpu.util.FontManager;
import com.patentnhtzz.coolexpert.R;

public class IntroductionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_introduction);
        ActivityHelper.setup(this);

        TextView title = (TextView) findViewById(R.id.intro_title);
        title.setTypeface(FontManager.getInstance(this).getTitleTypeface());
        title.getPaint().setFakeBoldText(true);

        TextView desc = (TextView) findViewById(R.id.intro_desc);
        final String appName = getText(R.string.app_name).toString();
        // The app name fills both format arguments of cpu_guard_fun_des.
        desc.setText(getString(R.string.cpu_guard_fun_des, appName, appName));
        desc.setTypeface(FontManager.getInstance(this).getContentTypeface());

        // The id comes from the com.facebook.ads R class, so it must match the toolbar id declared
        // in activity_introduction.
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
