/*
 * Shows the outcome of a CPU cool-down. First an animation plays, chosen by the temperature status
 * in the launching intent. Then a result card fades in with a seconds countdown, a cooled-by
 * figure or a plain message, along with an ad card and an optional smart-cool tip. Almost every
 * step runs as a delayed message through handleMessage, which moves the screen from animation to
 * result page and reacts to ad scene callbacks. The result page waits on two flags: one set when
 * the animation has finished, one when the interstitial shows or fails. If the interstitial never
 * reports, a forced switch fires 1.5 seconds later. Analytics events are tagged by whether the
 * screen came from a notification or from the main screen.
 */
package com.hm.coolerx.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.hm.cpu.ui.listener.AnimationListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.hm.ad.helper.OrganicChecker;
import com.hm.ad.helper.RandomHolder;
import com.hm.ad.view.card.AdSingleCardView;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.effect.ActivityHelper;
import com.hm.coolerx.util.MenuHelper;
import com.hm.coolerx.util.Toasts;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.overlay.FloatWindowManager;
import com.hm.cpu.ui.view.CPUPerfectView;
import com.hm.cpu.ui.view.CoolDownView;
import com.hm.cpu.ui.view.ThermometerView;
import com.hm.cpu.util.CpuLog;
import com.hm.cpu.util.FontManager;
import com.patentnhtzz.coolexpert.R;

public class CpuCleanResultActivity extends BaseActivity {

    private CPUPerfectView cpuPerfectView;
    private FrameLayout adContainer;
    private TextView noTitleContentView;
    private ThermometerView thermometerView;
    private CoolDownView coolDownView;
    private ViewGroup smartCoolTipView;
    private Button smartCoolButton;

    private TextView warnTitleView;
    private TextView warnDescView;

    private View achieveView;

    private TextView titleNumView;
    private TextView titleUnitView;
    private TextView contentView;
    private View resultPageBgView;

    /**
     * Seconds left on the countdown. showResultPage displays 30, then each one-second tick takes
     * one off, and at 0 the temperature drop replaces the number.
     */
    private int timerCount = 30;

    private TextView summaryTextView;
    private View titleContentView;

    /**
     * Set once the interstitial for scene 105 has shown or failed to load, or set at start when
     * the check for that scene returns false. Together with resultPageReady it gates
     * showResultPage.
     */
    private boolean interstitialReady = false;
    /**
     * Set when the cool-down or no-usage animation has finished and its 1.5 second delay has
     * passed.
     */
    private boolean resultPageReady = false;

    /**
     * Whether the result page runs the seconds countdown and the thermometer animation. initViews
     * leaves it true for statuses 32 and 35 and clears it for 33 and 34.
     */
    private boolean timerEnabled = false;
    /**
     * Becomes true in showResultPage, so an interstitial that loads afterwards is no longer put on
     * screen.
     */
    private boolean resultShown = false;

    /**
     * Temperature status from the intent, 32 when the extra is missing. Values 32 to 35 pick the
     * texts and the opening animation in initViews.
     */
    private int tempStatus;
    /**
     * Counts ad failures across all four failure messages. The second failure shows the default
     * card and resets the count.
     */
    private int adFailCount;
    /**
     * A value of 1 means the screen was opened from a notification; any other value is treated as
     * the main screen in analytics.
     */
    private int finishFrom;
    private boolean isNormalTemp = true;
    /**
     * Whether the return-to-main interstitial has loaded. It is passed to MainActivity under
     * KEY_IS_AD_LOADED when back leads there.
     */
    private boolean isAdLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_guard_single_card);
        ActivityHelper.setup(this);
        // Both gates start closed. initViews then sets interstitialReady from the check for scene
        // 105.
        interstitialReady = false;
        resultPageReady = false;
        isAdLoaded = false;
        handleIntent();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Scene 101, the scene whose view fills the ad container, is released before finishing.
        // MainActivity is started again only when the intent's fr extra equals fm.
        app.getAdModule().getAdSceneManager().releaseScene(101);
        finish();
        // getIntent still returns the intent that created this activity, because onNewIntent does
        // not replace it.
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("fr");
            if ("fm".equals(from)) {
                Intent i = new Intent(CpuCleanResultActivity.this, MainActivity.class);
                i.putExtra("KEY_INTENT_FROME", "CpuCleanResultActivity");
                i.putExtra("KEY_IS_AD_LOADED", isAdLoaded);
                startActivity(i);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only updates finishFrom and logs an event. The status, texts and animations
        // from the first intent stay as they were.
        finishFrom = intent.getIntExtra("finish_activity_from", 0);
        if (finishFrom == 1) {
            app.trackEvent("fun", "show", "func_show_clean_result_new_intent_by_notification");
        } else {
            app.trackEvent("fun", "show", "func_show_clean_result_new_intent_by_main");
        }
    }

    @Override
    protected void onToolbarBack() {
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuHelper.inflateMenu(getMenuInflater(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (MenuHelper.onMenuItemSelected(CpuCleanResultActivity.this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleIntent() {
        // Scene 101 is checked first. The card itself is added only when one of its loaded
        // messages reaches handleMessage.
        app.getAdModule().getAdSceneManager().dispatchCheck(101, false);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to status 32, a non-notification source and normal
            // temperature. An intent without extras therefore behaves like a finished cool-down
            // opened from the main screen.
            tempStatus = intent.getIntExtra("cpu_guard_temp_status", 32);
            finishFrom = intent.getIntExtra("finish_activity_from", 0);
            isNormalTemp = intent.getBooleanExtra("cpu_guard_is_normal", true);
            logResultShow();
            logHeatingAppsClean();
        }
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        summaryTextView = (TextView) findViewById(R.id.optimize_summary_text);
        achieveView = findViewById(R.id.achieve_rl);
        titleNumView = (TextView) findViewById(R.id.achieve_title_num);
        titleUnitView = (TextView) findViewById(R.id.achieve_title_unit);
        titleNumView.setTypeface(FontManager.getInstance(this).getTitleTypeface());
        contentView = (TextView) findViewById(R.id.achieve_content);
        noTitleContentView = (TextView) findViewById(R.id.achieve_no_title_content);
        titleContentView = findViewById(R.id.achieve_title_content);
        thermometerView = (ThermometerView) findViewById(R.id.thermometer_view);

        resultPageBgView = findViewById(R.id.single_card_result_page_bg);

        // Smart cool
        smartCoolTipView = (ViewGroup) findViewById(R.id.smart_cool_tip);
        smartCoolButton = (Button) findViewById(R.id.smart_cool_button);
        smartCoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.getConfigPrefs().setSmartCool(true);
                app.getAdModule().getAdPrefs().setSmartCoolAdSwitch(true);
                Toasts.showToast(CpuCleanResultActivity.this, R.string.smart_cool_guide_toast);
                // The tip slides away one second after the toast, through
                // msg_app_hide_smart_cool_tip_view.
                sendMessageDelayed(R.id.msg_app_hide_smart_cool_tip_view, 1000);
                app.trackEvent("fun", "click", "func_click_open_smart_cool_by_cool_result");
            }
        });
        adContainer = (FrameLayout) findViewById(R.id.ad_container);

        warnTitleView = (TextView) findViewById(R.id.warn_title);
        warnDescView = (TextView) findViewById(R.id.warn_desc);

        String stateText = getString(R.string.cooler_temp_down_title);
        // The countdown is on by default and is turned off below for the statuses that have none.
        timerEnabled = true;
        resultShown = false;
        // Status 32 keeps the title-and-number block with the generic cooled-down title. Statuses
        // 33 and 34 fill the no-title text instead.
        if (tempStatus == 32) {
            CpuLog.log("CpuCleanResultActivity", "Status - Cool down completed");
            summaryTextView.setText(getString(R.string.cpu_haved_close_app_remind_txt));
            contentView.setText(stateText);
        } else {
            if (tempStatus == 33) {
                CpuLog.log("CpuCleanResultActivity", "Status - Cooling down");
                String hot = getString(R.string.cpu_guard_temp_lowing);
                summaryTextView.setText(getString(R.string.cpu_guard_temp_lowing));
                noTitleContentView.setText(hot);
                timerEnabled = false;
            } else if (tempStatus == 34) {
                CpuLog.log("CpuCleanResultActivity", "Status - no usage apps");
                summaryTextView.setText(getString(R.string.cpu_no_close_app_remind_txt));
                String noHeat = getString(R.string.cpu_no_close_app_remind_txt);
                noTitleContentView.setText(noHeat);
                timerEnabled = false;
            } else if (tempStatus == 35) {
                CpuLog.log("CpuCleanResultActivity", "Status - cleared by hand");
                String stateTime = stateText;
                Intent intent = getIntent();
                // A reported count of 0 is replaced by a random 1 to 3, since nextInt(3) yields 0,
                // 1 or 2. For example, 0 plus 1 shows one app.
                int cnt = intent.getIntExtra("cpu_guard_kill_apps_cnt", 0);
                if (cnt == 0) {
                    cnt = RandomHolder.getRandom().nextInt(3) + 1;
                }
                summaryTextView.setText(intent != null ? getString(R.string.cooler_temp_down, cnt + "") : getString(R.string.cpu_haved_close_app_remind_txt));
                contentView.setText(stateTime);
            }
        }
        coolDownView = (CoolDownView) findViewById(R.id.cool_down_view);
        cpuPerfectView = (CPUPerfectView) findViewById(R.id.cpu_perfect_view);
        // When the check for scene 105 returns false, the interstitial counts as ready at once and
        // the page waits only for the animation. When it returns true, the page waits for the ad
        // callback or the forced switch.
        interstitialReady = !app.getAdModule().getAdSceneManager().dispatchCheck(105, false);
        // Scene 108 is checked only when OrganicChecker reports a non-organic install.
        if (!OrganicChecker.isOrganic()) {
            app.getAdModule().getAdSceneManager().dispatchCheck(108, false);
        }
        // Statuses 32, 33 and 35 play the cool-down animation and 34 plays the no-usage one. Any
        // other value starts neither, so nothing here posts the result-page message.
        switch (tempStatus) {
            case 33:
                startCoolDownAnim();
                break;
            case 34:
                startNoUsageAnim();
                break;
            case 32:
                startCoolDownAnim();
                break;
            case 35:
                startCoolDownAnim();
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Each of the three loaded messages takes the scene view for 101 and slides it in. If
            // the manager returns null, the default card is used instead.
            case R.id.msg_ad_clean_result_da_loaded:
            case R.id.msg_ad_clean_result_am_loaded:
            case R.id.msg_ad_clean_result_mp_native_loaded:
                View adView = app.getAdModule().getAdSceneManager().createSceneView(101);
                if (adView == null) {
                    adView = new AdSingleCardView(this);
                }
                addAdView(adView);
                startCardAnim(adContainer);
                break;

            case R.id.msg_ad_clean_result_am_native_show:
                logAmNativeShown();
                break;

            case R.id.msg_ad_clean_result_da_show:
                logDapShown();
                break;
            case R.id.msg_ad_clean_result_show_default:
                adView = new AdSingleCardView(this);
                addAdView(adView);
                startCardAnim(adContainer);
                break;
            case R.id.msg_ad_clean_result_am_show:
                logAdmobShown();
                break;
            case R.id.msg_ad_clean_result_fb_show:
                logFbShown();
                break;

            case R.id.msg_ad_clean_result_fb_click:
                logFbClick();
                break;
            case R.id.msg_ad_clean_result_da_click:
                logDapClick();
                break;
            case R.id.msg_ad_clean_result_am_native_click:
                logAmNativeClick();
                break;
            case R.id.msg_ad_clean_result_am_left_application:
                logAdmobClick();
                break;

            // The count reaches 2 on the second failure, from any mix of sources. It then resets,
            // so a fourth failure puts a fresh default card in again.
            case R.id.msg_ad_clean_result_am_banner_failed:
            case R.id.msg_ad_clean_result_mp_native_failed:
            case R.id.msg_ad_clean_result_da_fail:
            case R.id.msg_ad_clean_result_am_native_fail:
                adFailCount++;
                if (adFailCount == 2) {
                    adView = new AdSingleCardView(this);
                    addAdView(adView);
                    startCardAnim(adContainer);
                    adFailCount = 0;
                }
                break;

            case R.id.msg_ad_clean_result_interstitial_loaded:
                // The interstitial view is created only while the result page has not been shown,
                // so a late load does not cover it.
                if (!resultShown) {
                    app.getAdModule().getAdSceneManager().createSceneView(105);
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            // The result page waits for both the cool-down animation and the interstitial
            case R.id.msg_ad_clean_result_full_screen_onADShow:
                interstitialReady = true;
                if (resultPageReady && interstitialReady) {
                    showResultPage();
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_ad_clean_result_full_screen_all_load_fail:
                // A total failure still counts as ready, so the result page is not held back by
                // the missing ad.
                interstitialReady = true;
                if (resultPageReady && interstitialReady) {
                    showResultPage();
                }
                app.trackEvent("ad", "request", "ad_request_fail_interstitial");
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_ad_return_main_interstitial_loaded:
                isAdLoaded = true;
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_cpu_change_to_result_page:
                resultPageReady = true;
                // If the interstitial has not reported yet, the forced switch fires 1.5 seconds
                // later. showResultPage removes that pending message if the ad arrives first.
                if (resultPageReady && interstitialReady) {
                    showResultPage();
                } else {
                    sendMessageDelayed(R.id.msg_cpu_force_change_to_result_page, 1500);
                }
                break;
            case R.id.msg_cpu_force_change_to_result_page:
                showResultPage();
                break;
            case R.id.msg_app_start_no_usage_anim:
                // The perfect view becomes visible only when its animation starts. The result
                // switch follows 1.5 seconds after it ends, matching the cool-down path.
                cpuPerfectView.startAnim(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        cpuPerfectView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        sendMessageDelayed(R.id.msg_cpu_change_to_result_page, 1500);
                    }
                });
                break;
            case R.id.msg_cpu_start_timer_cnt_anim:
                // Each tick lowers the count and shows it. While the count is 1 or more, another
                // tick is scheduled; at 0 the temperature drop is shown with the snow animation.
                // Starting from 30, this takes 30 ticks, about 30 seconds.
                timerCount--;
                titleNumView.setText(String.valueOf(timerCount));
                titleUnitView.setText(R.string.time_second);
                if (timerCount >= 1) {
                    startTimer();
                } else {
                    showTemperature(true);
                }
                break;
            case R.id.msg_app_show_smart_cool_tip_view:
                Animation leftOut = AnimationUtils.loadAnimation(CpuCleanResultActivity.this, R.anim.left_out);
                leftOut.setFillAfter(true);
                achieveView.startAnimation(leftOut);
                Spannable spannable = new SpannableString(getResources().getString(R.string.smart_cool_warn_title));
                Drawable cmpDrawable = getResources().getDrawable(R.drawable.smart_cool_guide_tip);
                // Sizes the icon to 30 by 25 dp so it fits within the title line.
                cmpDrawable.setBounds(0, 0, DensityUtil.dpToPx(app, 30), DensityUtil.dpToPx(app, 25));
                ImageSpan span = new ImageSpan(cmpDrawable, ImageSpan.ALIGN_BASELINE);
                // The image span covers characters 0 to 7 of the warning title. The icon therefore
                // replaces the first seven characters, and the string must have at least seven.
                spannable.setSpan(span, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                warnTitleView.setText(spannable);
                warnDescView.setText(Html.fromHtml(getResources().getString(R.string.smart_cool_warn_desc)));
                smartCoolTipView.setVisibility(View.VISIBLE);
                Animation leftIn = AnimationUtils.loadAnimation(CpuCleanResultActivity.this, R.anim.left_in);
                leftIn.setFillAfter(true);
                smartCoolTipView.startAnimation(leftIn);
                app.trackEvent("fun", "show", "func_show_open_smart_cool_by_cool_result");
                break;
            case R.id.msg_app_hide_smart_cool_tip_view:
                // Reverses the show step: the achieve card slides back in and the tip slides out.
                // Both keep their end state through setFillAfter.
                Animation rightIn = AnimationUtils.loadAnimation(CpuCleanResultActivity.this, R.anim.right_in);
                rightIn.setFillAfter(true);
                achieveView.startAnimation(rightIn);
                Animation rightOut = AnimationUtils.loadAnimation(CpuCleanResultActivity.this, R.anim.right_out);
                rightOut.setFillAfter(true);
                smartCoolTipView.startAnimation(rightOut);
                break;
        }
    }

    /**
     * The no-usage path waits 1.5 seconds before the perfect view starts, via
     * msg_app_start_no_usage_anim.
     */
    private void startNoUsageAnim() {
        sendMessageDelayed(R.id.msg_app_start_no_usage_anim, 1500);
    }

    /**
     * The cool-down view is shown at once. When its animation ends, the result switch is posted
     * 1.5 seconds later.
     */
    private void startCoolDownAnim() {
        coolDownView.setVisibility(View.VISIBLE);
        coolDownView.startAnim(new CoolDownView.CoolDownListener() {
            @Override
            public void onAnimStart() {

            }

            @Override
            public void onAnimEnd() {
                sendMessageDelayed(R.id.msg_cpu_change_to_result_page, 1500);
            }
        });
    }

    private void showResultPage() {
        // Removing the forced message and clearing both flags stops a later ad callback or timeout
        // from showing the page a second time.
        removeMessages(R.id.msg_cpu_force_change_to_result_page);
        resultShown = true;
        interstitialReady = false;
        resultPageReady = false;
        coolDownView.setVisibility(View.GONE);
        cpuPerfectView.setVisibility(View.GONE);
        summaryTextView.setVisibility(View.GONE);
        // The card and the background fade together from 0 to 1 over 500 ms.
        ValueAnimator fadeIn = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(500);
        fadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float currentPercent = (float) valueAnimator.getAnimatedValue();
                ViewHelper.setAlpha(achieveView, currentPercent);
                ViewHelper.setAlpha(resultPageBgView, currentPercent);
            }
        });
        fadeIn.start();
        resultPageBgView.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        achieveView.setVisibility(View.VISIBLE);
        // Without smart cool, the tip slides in after two seconds and the temperature drop shows
        // at once with no snow animation. With smart cool, statuses 32 and 35 count down seconds
        // and the others show only the no-title text.
        if (!app.getConfigPrefs().isSmartCool()) {
            sendMessageDelayed(R.id.msg_app_show_smart_cool_tip_view, 2000);
            showTemperature(false);
        } else {
            if (timerEnabled) {
                titleNumView.setText(String.valueOf(timerCount));
                titleUnitView.setText(R.string.time_second);
                startTimer();
            } else {
                titleContentView.setVisibility(View.GONE);
                noTitleContentView.setVisibility(View.VISIBLE);
            }
            thermometerView.setAnimationEnabled(timerEnabled);
        }
    }

    private void addAdView(View adView) {
        // A null view, or one already attached elsewhere, is ignored, since a view can have only
        // one parent.
        if (adView == null || adView.getParent() != null) {
            return;
        }
        // Scene views and the default card get a white backing; any other view sits on a
        // transparent one.
        if (adView instanceof AdSceneViewBase || adView instanceof AdSingleCardView) {
            adContainer.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            adContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        // Only one ad is shown at a time, so earlier content is removed first.
        adContainer.removeAllViews();
        if (adView instanceof AdSceneViewBase) {
            // Scene views fill the container, with a 10 dp gap at the top, left and right.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = DensityUtil.dpToPx(this, 10);
            params.leftMargin = DensityUtil.dpToPx(this, 10);
            params.rightMargin = DensityUtil.dpToPx(this, 10);
            adContainer.addView(adView, params);
        } else {
            adContainer.addView(adView);
        }
    }

    /**
     * Schedules one timer tick, delivered one second later as msg_cpu_start_timer_cnt_anim.
     */
    private void startTimer() {
        sendMessageDelayed(R.id.msg_cpu_start_timer_cnt_anim, 1000);
    }

    private void showTemperature(boolean needAnim) {
        // When the countdown has just run out, the snow animation plays. When the page is first
        // shown, the snow simply begins.
        if (needAnim) {
            thermometerView.playSnowAnim();
        } else {
            thermometerView.beginSnow();
        }
        // Math.random lies in [0,1), so this yields an int from 20 to 49, in tenths of a degree.
        // For example, 0.5 gives (1.5 + 2) * 10 = 35, shown as 3.5.
        int tempValue = (int) ((Math.random() * 3 + 2) * 10);
        String temperature;
        String uint;
        if (CpuConfig.isCelsius()) {
            temperature = Double.toString(tempValue / 10.0);
            uint = getString(R.string.celsius);
        } else {
            // Scales the tenths by 9/5 and rounds, with no 32 offset, so the value reads as a
            // change in degrees. For example, 35 gives round(63.0) / 10 = 6.3, and 27 gives
            // round(48.6) = 49, shown as 4.9.
            float fah = Math.round(9 * tempValue / 5f) / 10f;
            temperature = Float.toString(fah);
            uint = getString(R.string.fahrenheit);
        }
        titleNumView.setText(temperature);
        titleUnitView.setText(uint);
        contentView.setText(getString(R.string.cooler_temp_has_down, ""));
        app.trackEvent("fun", "show", "func_show_cool_down_over");
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        // Any floating window is dismissed whenever this page pauses.
        FloatWindowManager.getInstance().dismiss();
    }

    private void startCardAnim(View view) {
        // The animation is loaded with the application context, not with this activity.
        Animation anim = AnimationUtils.loadAnimation(AMApplication.getInstance(), R.anim.single_card_anim);
        view.startAnimation(anim);
    }

    private void logResultShow() {
        // A finishFrom of 1 is logged as a notification launch; any other value is logged as the
        // main screen.
        if (finishFrom == 1) {
            app.trackEvent("fun", "show", "func_show_clean_result_by_notification");
        } else {
            app.trackEvent("fun", "show", "func_show_clean_result_by_main");
        }
    }

    private void logHeatingAppsClean() {
        // Only status 35 logs this extra event.
        if (tempStatus == 35) {
            app.trackEvent("fun", "show", "func_show_clean_result_by_clean_heating_apps");
        }
    }

    /**
     * Each ad-show logger sends a combined event and a per-network event, both split by
     * notification or main source.
     */
    private void logFbShown() {
        if (finishFrom == 1) {
            app.trackEvent("ad", "show", "ad_show_all_from_notification_completed");
            app.trackEvent("ad", "show", "ad_show_fb_from_notification_completed");
        } else {
            app.trackEvent("ad", "show", "ad_show_all_from_main_completed");
            app.trackEvent("ad", "show", "ad_show_fb_from_main_completed");
        }
    }

    private void logAmNativeShown() {
        if (finishFrom == 1) {
            app.trackEvent("ad", "show", "ad_show_all_from_notification_completed");
            app.trackEvent("ad", "show", "ad_show_am_native_from_notification_completed");
        } else {
            app.trackEvent("ad", "show", "ad_show_all_from_main_completed");
            app.trackEvent("ad", "show", "ad_show_am_native_from_main_completed");
        }
    }

    private void logDapShown() {
        if (finishFrom == 1) {
            app.trackEvent("ad", "show", "ad_show_all_from_notification_completed");
            app.trackEvent("ad", "show", "ad_show_dap_from_notification_completed");
        } else {
            app.trackEvent("ad", "show", "ad_show_all_from_main_completed");
            app.trackEvent("ad", "show", "ad_show_dap_from_main_completed");
        }
    }

    private void logAdmobShown() {
        if (finishFrom == 1) {
            app.trackEvent("ad", "show", "ad_show_all_from_notification_completed");
            app.trackEvent("ad", "show", "ad_show_admob_from_notification_completed");
        } else {
            app.trackEvent("ad", "show", "ad_show_all_from_main_completed");
            app.trackEvent("ad", "show", "ad_show_admob_from_main_completed");
        }
    }

    /**
     * The click loggers follow the same pattern, using click events.
     */
    private void logFbClick() {
        if (finishFrom == 1) {
            app.trackEvent("ad", "click", "ad_click_all_from_notification_completed");
            app.trackEvent("ad", "click", "ad_click_fb_from_notification_completed");
        } else {
            app.trackEvent("ad", "click", "ad_click_all_from_main_completed");
            app.trackEvent("ad", "click", "ad_click_fb_from_main_completed");
        }
    }

    private void logDapClick() {
        if (finishFrom == 1) {
            app.trackEvent("ad", "click", "ad_click_all_from_notification_completed");
            app.trackEvent("ad", "click", "ad_click_dap_from_notification_completed");
        } else {
            app.trackEvent("ad", "click", "ad_click_all_from_main_completed");
            app.trackEvent("ad", "click", "ad_click_dap_from_main_completed");
        }
    }

    private void logAmNativeClick() {
        if (finishFrom == 1) {
            app.trackEvent("ad", "click", "ad_click_all_from_notification_completed");
            app.trackEvent("ad", "click", "ad_click_am_native_from_notification_completed");
        } else {
            app.trackEvent("ad", "click", "ad_click_all_from_main_completed");
            app.trackEvent("ad", "click", "ad_click_am_native_from_main_completed");
        }
    }

    /**
     * Used for the left-application message, which is logged as an ad click.
     */
    private void logAdmobClick() {
        if (finishFrom == 1) {
            app.trackEvent("ad", "click", "ad_click_all_from_notification_completed");
            app.trackEvent("ad", "click", "ad_click_admob_from_notification_completed");
        } else {
            app.trackEvent("ad", "click", "ad_click_all_from_main_completed");
            app.trackEvent("ad", "click", "ad_click_admob_from_main_completed");
        }
    }
}
