/*
 * Shows a full-screen card for the ad scene read from the launching intent's "adscene" extra.
 * Scene 211 inflates the monitor layout with an app's icon, its name and a heat level worked out
 * from its APK size, and scene 212 inflates the uninstall layout. onCreate records the start time
 * and picks the layout, then binds views, places the scene's ad view, wires listeners and fills
 * the install info, in that order, because each later step uses fields set by the earlier ones.
 * Handler messages slide between the level panel and a smart-cool tip. onDestroy reports the time
 * on screen, releases the scene's ad and sends each scene's follow-up event to the dispatcher.
 */
package com.hm.coolerx.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.hm.ad.helper.AdGaReporter;
import com.hm.ad.pool.AdItem;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.coolerx.util.Toasts;
import com.hm.coolerx.ui.base.BaseActivity;
import com.patentnhtzz.coolexpert.R;

public class SmartMonitorActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Wall-clock milliseconds taken in onCreate; reportDuration subtracts this value to get the
     * time the card was open.
     */
    private long startTime;
    private ViewGroup adContainer, adContainerParent, levelLayout, coolTipLayout;
    private View adView;
    private ImageView closeButton, appIconView;
    private TextView appNameView, levelView, levelDescView, warnDescView;
    private Button coolButton;
    /**
     * Scene id from the intent, or 0 when there is no intent. The values 211 and 212 decide the
     * layout, listeners, install info, duration label and teardown event across the class.
     */
    private int adScene;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        startTime = System.currentTimeMillis();
        // Must run before setContentView because the scene decides which layout is inflated.
        readIntentScene();
        if (adScene == 211) {
            setContentView(R.layout.activity_smart_monitor);
        } else if (adScene == 212) {
            setContentView(R.layout.activity_smart_monitor_uninstall);
        }
        // Fades the card in; finish() pairs this with a fade-out.
        overridePendingTransition(R.anim.fade_in, 0);
        initViews();
    }

    public void readIntentScene() {
        if (getIntent() != null) {
            // A missing extra gives 0, which matches neither scene branch.
            adScene = getIntent().getIntExtra("adscene", 0);
        }
    }

    private void initViews() {
        // Binding comes first because loadAdView, setListeners and showInstallInfo dereference the
        // bound fields.
        bindViews();
        loadAdView();
        setListeners();
        showInstallInfo();
    }

    private void bindViews() {
        // The container id comes from a library's R class rather than the app's, so both layouts
        // have to use that shared id.
        adContainer = (ViewGroup) findViewById(com.facebook.ads.R.id
                .ad_container);
        adContainerParent = (ViewGroup) findViewById(R.id.ad_container_father);
        levelLayout = (ViewGroup) findViewById(R.id.smart_monitor_level);
        coolTipLayout = (ViewGroup) findViewById(R.id.smart_cool_tip);
        closeButton = (ImageView) findViewById(R.id.close);
        appIconView = (ImageView) findViewById(R.id.install_app_name_icon);
        appNameView = (TextView) findViewById(R.id.install_app_name);
        levelView = (TextView) findViewById(R.id.heating_level);
        levelDescView = (TextView) findViewById(R.id.heating_level_desc);
        warnDescView = (TextView) findViewById(R.id.warn_desc);
        coolButton = (Button) findViewById(R.id.smart_cool_button);
    }

    private void loadAdView() {
        // Asks the scene dispatcher for a view for this scene. It may be null, in which case the
        // container keeps its inflated content.
        adView = app.getAdModule().getSceneDispatcher().createView(adScene);
        // Only a Google Mobile Ads AdView in scene 212 gets 9 dp of top and bottom padding on the
        // container's parent.
        if (adView instanceof AdView && adScene == 212) {
            adContainerParent.setPadding(0,
                    DensityUtil.dpToPx(this, 9.0F), 0,
                    DensityUtil.dpToPx(this, 9.0F));
        }
        if (adView != null) {
            // Clearing first leaves the ad as the container's only child.
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    private void setListeners() {
        // The cool button is wired only in scene 211, while the close button is wired in both
        // scenes.
        if (adScene == 211) {
            coolButton.setOnClickListener(this);
        }
        closeButton.setOnClickListener(this);
    }

    private void showInstallInfo() {
        if (adScene == 211) {
            // With no held ad item, the icon, name and level views keep whatever the layout gives
            // them.
            AdItem adItem = app.getAdHolder().getAd();
            if (adItem != null) {
                appIconView.setImageDrawable(adItem.getIcon());
                appNameView.setText(adItem.getName());

                String describe = "";
                String level = "";
                // Placeholder values that are overwritten by whichever of the three level branches
                // below matches the APK size.
                Drawable levelIcon = new BitmapDrawable(getResources());
                int colorValue = 0;
                // 0 and values of 100 MB or more count as high, 70 MB up to 100 MB as medium
                if (adItem.getApkSize() < (100 * 1024 * 1024) && adItem
                        .getApkSize() != 0) {
                    // Bounds in bytes are 73,400,320 (70 MB) and 104,857,600 (100 MB). For
                    // example, 80 MB is 83,886,080 bytes and lands here as medium, while 50 MB is
                    // 52,428,800 bytes and takes the low branch.
                    if (adItem.getApkSize() < (100 * 1024 * 1024) && adItem
                            .getApkSize() >= (70 * 1024 * 1024)) {
                        describe = getResources().getString(R.string
                                .smart_monitor_medium_level_desc);
                        level = getResources().getString(R.string
                                .smart_monitor_medium_level);
                        levelIcon = getResources().getDrawable(R.drawable
                                .smart_monitor_medium);
                        colorValue = getResources().getColor(R.color
                                .smart_monitor_medium_level);
                        app.trackEvent("fun", "show", "func_show_medium_heating_level");
                    } else if (adItem.getApkSize() < (70 * 1024 * 1024)) {
                        describe = getResources().getString(R.string
                                .smart_monitor_low_level_desc);
                        level = getResources().getString(R.string
                                .smart_monitor_low_level);
                        levelIcon = getResources().getDrawable(R.drawable
                                .smart_monitor_low);
                        colorValue = getResources().getColor(R.color
                                .smart_monitor_low_level);
                        app.trackEvent("fun", "show", "func_show_low_heating_level");
                    }
                } else {
                    describe = getResources().getString(R.string
                            .smart_monitor_high_level_desc);
                    level = getResources().getString(R.string
                            .smart_monitor_high_level);
                    levelIcon = getResources().getDrawable(R.drawable
                            .smart_monitor_high);
                    colorValue = getResources().getColor(R.color
                            .smart_monitor_high_level);
                    app.trackEvent("fun", "show", "func_show_high_heating_level");
                }

                levelDescView.setText(describe);

                SpannableString spannableString = new SpannableString(level);
                // ImageSpan draws the drawable using its bounds, so the icon is set to an 18 dp
                // square first.
                levelIcon.setBounds(0, 0, DensityUtil.dpToPx(app, 18.0F),
                        DensityUtil.dpToPx(app, 18.0F));
                ImageSpan imageSpan = new ImageSpan(levelIcon, ImageSpan
                        .ALIGN_BASELINE);
                // The span covers the last seven characters of the level string, so each level
                // string needs at least seven characters, and those characters are drawn as the
                // icon instead of text.
                spannableString.setSpan(imageSpan, level.length() - 7, level
                        .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                levelView.setText(spannableString);

                // Tints the whole level text with the matched level's color.
                levelView.setTextColor(colorValue);
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case R.id.msg_app_show_smart_cool_warn_view:
                // Skips replaying the slide-in when the tip is already visible; arg1 is marked as
                // ended either way.
                if (coolTipLayout.getVisibility() != View.VISIBLE) {
                    Animation animOut = AnimationUtils.loadAnimation(this, R
                            .anim.left_out);
                    // fillAfter keeps the level panel at its slid-out position after the
                    // animation, because a view animation doesn't move the view itself.
                    animOut.setFillAfter(true);
                    levelLayout.startAnimation(animOut);
                    SpannableString spannableString = new SpannableString(
                            getResources().getString(R.string
                                    .smart_cool_warn_title));
                    Drawable iconDrawable = getResources().getDrawable(R.drawable.smart_monitor_warn_icon);
                    iconDrawable.setBounds(0, 0, DensityUtil.dpToPx(app, 18.0F),
                            DensityUtil.dpToPx(app, 16.0F));
                    ImageSpan imageSpan = new ImageSpan(iconDrawable, ImageSpan
                            .ALIGN_BASELINE);
                    // The warning icon covers the first seven characters of the title and is drawn
                    // at 18 by 16 dp.
                    spannableString.setSpan(imageSpan, 0, 7, Spannable
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                    warnDescView.setText(spannableString);
                    Animation animation = AnimationUtils.loadAnimation(this, R
                            .anim.left_in);
                    animation.setFillAfter(true);
                    // The tip is made visible before its slide-in starts so the animation is
                    // drawn.
                    coolTipLayout.setVisibility(View.VISIBLE);
                    coolTipLayout.startAnimation(animation);
                    app.trackEvent("fun", "show",
                            "func_show_smart_cool_tip_in_smart_monitor");
                }
                message.arg1 = R.id.msg_mob_message_end;
                break;
            // Reverse slide: the level panel comes back from the right while the tip leaves. The
            // tip's visibility stays VISIBLE, so a later show message is skipped by the guard
            // above.
            case R.id.msg_app_hide_smart_cool_warn_view:
                Animation animation = AnimationUtils.loadAnimation(this, R
                        .anim.right_in);
                animation.setFillAfter(true);
                levelLayout.startAnimation(animation);
                Animation animOut = AnimationUtils.loadAnimation(this, R.anim
                        .right_out);
                animOut.setFillAfter(true);
                coolTipLayout.startAnimation(animOut);
                message.arg1 = R.id.msg_mob_message_end;
                break;
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // The tip is scheduled only while smart cooling is still off and the scene is 211, with a
        // delay of 4 × 1000 = 4000 ms.
        if (!app.getConfigPrefs().isSmartCool() && adScene == 211) {
            sendMessageDelayed(R.id.msg_app_show_smart_cool_warn_view, 4 * 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Reported before super.onDestroy, using the startTime from onCreate.
        reportDuration();
        super.onDestroy();
        // Detaches the ad view and drops the reference before the scene is released to the
        // dispatcher.
        adContainer.removeAllViews();
        adView = null;
        app.getAdModule().getSceneDispatcher().releaseScene(adScene);
        // Each scene then sends its own follow-up event: 214 after scene 211, 215 after scene 212.
        if (adScene == 211) {
            app.getAdModule().getSceneDispatcher().handleEvent(214, false);
        } else if (adScene == 212) {
            app.getAdModule().getSceneDispatcher().handleEvent(215, false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the exit fades out, matching the fade-in from onCreate.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.smart_cool_button:
                // Enabling smart cool is stored in both the config prefs and the ad prefs; the tip
                // is then hidden 1000 ms later through the hide message.
                app.getConfigPrefs().setSmartCool(true);
                app.getAdModule().getAdPrefs().setSmartCoolAdSwitch(true);
                Toasts.showToast(this, R.string.smart_cool_guide_toast);
                app.trackEvent("fun", "click",
                        "func_click_smart_cool_tip_in_smart_monitor");
                sendMessageDelayed(R.id.msg_app_hide_smart_cool_warn_view, 1000);
                break;
            case R.id.close:
                // Avoids a second finish call when the activity is already finishing.
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    private void reportDuration() {
        // Milliseconds since onCreate, for example 12,500 for a card open 12.5 s; scenes other
        // than 211 and 212 report nothing.
        long t = System.currentTimeMillis() - startTime;
        switch (adScene) {
            case 211:
                /** 智能监控监控时长 */
                AdGaReporter.sendGaRecordWithValue(app, "data", "time",
                        "ad_data_time_monitor_duration", t, null);
                break;
            case 212:
                /** 卸载弹框显示时长 */
                AdGaReporter.sendGaRecordWithValue(app, "data", "time",
                        "ad_data_time_monitor_uninstall_duration", t, null);
                break;
        }
    }
}
