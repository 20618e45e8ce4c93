/*
 * Shows the about screen. It fills in the title, the installed version name and the description
 * using fonts from FontManager, and it sets up the toolbar. It also counts taps on the icon, and
 * the seventh tap switches on a developer flag in the config prefs.
 */
package com.hm.coolerx.ui.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.effect.ActivityHelper;
import com.hm.cpu.util.FontManager;
import com.patentnhtzz.coolexpert.R;

/**
 * 关于
 *
 */
public class AboutActivity extends BaseActivity {

    /**
     * Counts taps on the icon since the screen was created. It is never reset, so only the seventh
     * tap triggers anything and later taps do nothing more.
     */
    private int tapCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActivityHelper.setup(this);
        TextView title = (TextView) findViewById(R.id.about_title);
        TextView version = (TextView) findViewById(R.id.about_version);
        TextView desc = (TextView) findViewById(R.id.about_desc);
        ImageView iconIv = (ImageView) findViewById(R.id.mIConImageView);

        title.setTypeface(FontManager.getInstance(this).getTitleTypeface());
        // If the package lookup throws, the exception is dropped and the version label keeps the
        // text the layout gave it, without the version font.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText("V" + packageInfo.versionName);
            version.setTypeface(FontManager.getInstance(this).getVersionTypeface());
        } catch (Exception e) {
        }
        desc.setTypeface(FontManager.getInstance(this).getDescTypeface());


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Seven taps on the icon enable developer mode
        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tapCount++;
                if(tapCount == 7){
                    enableDeveloperMode();
                }
            }
        });
    }

    /**
     * Only writes the flag and shows a long toast; nothing in this screen reads the flag
     * afterwards.
     */
    private void enableDeveloperMode() {
        app.getConfigPrefs().setOpenDeveloper(true);
        Toast.makeText(this,"已开启开发者模式,请重启应用!" ,Toast.LENGTH_LONG).show();
    }
}
