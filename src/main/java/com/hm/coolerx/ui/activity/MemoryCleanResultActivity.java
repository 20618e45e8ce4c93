/*
 * Shows the result of a memory clean. It reads a status code and a freed byte count from the
 * launching intent, sets the texts, plays an intro animation, and then fades in a result page with
 * an ad card and, when enabled, a smart-charging tip. Control moves through delayed messages
 * handled in handleMessage. The end of the intro animation posts a switch message. The result page
 * opens when both the animation flag and the interstitial flag are set, or through a forced switch
 * 1.5 s later. Ad messages fill the ad container, and the default card is the fallback.
 */
package com.hm.coolerx.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.hm.ad.view.card.AdSingleCardView;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.effect.ActivityHelper;
import com.hm.coolerx.ui.effect.AnimationLoader;
import com.hm.coolerx.util.MenuHelper;
import com.hm.cpu.overlay.FloatWindowManager;
import com.hm.cpu.ui.view.CPUPerfectView;
import com.hm.metrics.MemoryFormatter;
import com.hm.metrics.MemoryUtils;
import com.hm.cpu.ui.listener.AnimationListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.patentnhtzz.coolexpert.R;

import java.util.Map;

public class MemoryCleanResultActivity extends BaseActivity {

    private TextView memoryValue;
    private TextView memoryDesc;
    private ViewGroup normalDesc;
    private TextView memoryUnit;
    private TextView protectDesc;
    private LottieAnimationView coolDownView;
    private CPUPerfectView cpuPerfectView;
    private Button smartCoolButton;
    private ViewGroup smartCoolTip;
    private TextView warnTitle;
    private TextView warnDesc;
    private FrameLayout adContainer;
    private View resultPageBg;
    private View achieveView;
    private ImageView rocket;
    private TextView optimizeSummaryText;
    /**
     * Status code from the intent extra, 32 when the extra is missing. It picks both the text
     * branch and the intro animation in showResult. A value outside 32 to 35 changes no text and
     * starts no animation, so nothing here posts a switch message.
     */
    private int memoryGuardStatus;
    /**
     * Counts failure messages of both failure kinds together. The second failure shows a default
     * card and resets the count, so fail, fail gives a card and the next two failures repeat it. A
     * successful load does not reset the count.
     */
    private int adFailCount;
    /**
     * Together with cpuAnimDone, this gates showResultPage. It is set when the interstitial shows,
     * when all its loads fail, or when dispatchCheck for scene 107 returns false in showResult.
     */
    private boolean interstitialShown = false;
    private boolean cpuAnimDone = false;
    /**
     * Only showResultPage sets this to true. Afterwards, a late interstitial load no longer
     * creates the scene 107 view.
     */
    private boolean resultShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_clean_layout);
        ActivityHelper.setup(this);
        // Every flag starts cleared, so a fresh instance waits again for both the animation signal
        // and the interstitial signal.
        interstitialShown = false;
        cpuAnimDone = false;
        resultShown = false;
        // Must run after setContentView, because showResult looks up every view from this layout.
        initData();
    }

    @Override
    public void onBackPressed() {
        // The native ad this page loads in slot 106 is released before finishing.
        app.getAdModule().getAdSceneManager().releaseScene(106);
        // Finishes first. When the "fr" extra equals "fm", MainActivity is started in this page's
        // place.
        finish();
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("fr");
            if ("fm".equals(from)) {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onToolbarBack() {
        // Sends the toolbar back button through onBackPressed, so the scene 106 release and the
        // optional MainActivity launch happen on both paths.
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuHelper.inflateMenu(getMenuInflater(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MenuHelper gets the first chance at the item, and anything it does not handle falls
        // through to the superclass.
        if (MenuHelper.onMenuItemSelected(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        // Scene 106 is checked here, before any view lookup, and the return value is not used.
        app.getAdModule().getAdSceneManager().dispatchCheck(106, false);
        long selectMemory = 0;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing memory extra leaves selectMemory at 0, which makes showResult compute the
            // in-use memory itself.
            memoryGuardStatus = intent.getIntExtra("memory_guard_status", 32);
            selectMemory = intent.getLongExtra("KEY_SELECT_USAGE_MEMORY", 0);
        }
        showResult(selectMemory);
    }

    private void showResult(long memory) {
        // All view fields are assigned here, so they stay null until showResult runs.
        // handleMessage and showResultPage depend on this assignment having happened.
        setSupportActionBar((Toolbar) findViewById(com.facebook.ads.R.id.toolbar));
        optimizeSummaryText = (TextView) findViewById(R.id.optimize_summary_text);
        resultPageBg = findViewById(R.id.single_card_result_page_bg);
        achieveView = findViewById(R.id.achieve_rl);
        memoryValue = (TextView) findViewById(R.id.memory_value);
        memoryUnit = (TextView) findViewById(R.id.memory_unit);
        memoryDesc = (TextView) findViewById(R.id.memory_desc);
        normalDesc = (ViewGroup) findViewById(R.id.desc_normal);
        protectDesc = (TextView) findViewById(R.id.desc_protect);
        coolDownView = (LottieAnimationView) findViewById(R.id.cool_down_view);
        cpuPerfectView = (CPUPerfectView) findViewById(R.id.cpu_perfect_view);
        smartCoolTip = (ViewGroup) findViewById(R.id.smart_cool_tip);
        smartCoolButton = (Button) findViewById(R.id.smart_cool_button);
        adContainer = (FrameLayout) findViewById(com.facebook.ads.R.id.ad_container);
        warnTitle = (TextView) findViewById(R.id.warn_title);
        warnDesc = (TextView) findViewById(R.id.warn_desc);
        rocket = (ImageView) findViewById(R.id.rocket);
        // A click turns on the smart-charging preference, slides the tip away after 1 s through
        // the hide message, and records a tracking event.
        smartCoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.getConfigPrefs().setSmartCharging(true);
                sendMessageDelayed(R.id.msg_app_hide_smart_cool_tip_view, 1000L);
                app.trackEvent("fun", "click", "func_click_open_smart_charging_by_result");
            }
        });
        // A zero count is replaced by total minus available memory. For example, a total of
        // 4,000,000,000 with 1,500,000,000 available gives 2,500,000,000.
        if (memory == 0) {
            memory = MemoryUtils.getTotalMemory(app) - MemoryUtils.getAvailableMemory(app);
        }
        // The "value" and "unit" entries of this map are read only in the status 35 branch.
        Map<String, String> memorySizes = MemoryFormatter.formatBytesMap(memory);
        // Statuses 32, 33 and 34 set identical texts, the protect summary and description. The
        // normal block becomes INVISIBLE, so it still takes up layout space.
        if (memoryGuardStatus == 32) {
            optimizeSummaryText.setText(getString(R.string.memory_cleaning_result_desc_protect));
            protectDesc.setText(R.string.memory_clean_result_desc_protect);
            normalDesc.setVisibility(View.INVISIBLE);
            protectDesc.setVisibility(View.VISIBLE);
        } else if (memoryGuardStatus == 33) {
            optimizeSummaryText.setText(getString(R.string.memory_cleaning_result_desc_protect));
            protectDesc.setText(R.string.memory_clean_result_desc_protect);
            normalDesc.setVisibility(View.INVISIBLE);
            protectDesc.setVisibility(View.VISIBLE);
        } else if (memoryGuardStatus == 34) {
            optimizeSummaryText.setText(getString(R.string.memory_cleaning_result_desc_protect));
            protectDesc.setText(R.string.memory_clean_result_desc_protect);
            normalDesc.setVisibility(View.INVISIBLE);
            protectDesc.setVisibility(View.VISIBLE);
        } else if (memoryGuardStatus == 35) {
            // Only status 35 shows the byte count. It appears once as a formatted string inside
            // the summary and once split into value and unit.
            normalDesc.setVisibility(View.VISIBLE);
            protectDesc.setVisibility(View.INVISIBLE);
            String memorySizeString = MemoryFormatter.formatBytes(memory);
            optimizeSummaryText.setText(getString(R.string.memory_cleaning_result_desc_normal, memorySizeString));
            memoryValue.setText(memorySizes.get("value"));
            memoryUnit.setText(memorySizes.get("unit"));
            memoryDesc.setText(getString(R.string.memory_clean_result_desc_normal));
        }

        // The dispatchCheck result for scene 107 is negated. A false return counts as the
        // interstitial already being settled, so the result page then waits only for the
        // animation.
        interstitialShown = !app.getAdModule().getAdSceneManager().dispatchCheck(107, false);
        // Status 34 starts the no-usage animation after 1.5 s, while 32, 33 and 35 play the
        // cool-down animation. Each path ends by posting the switch message.
        switch (memoryGuardStatus) {
            case 32:
                playCoolDownAnim();
                break;
            case 33:
                playCoolDownAnim();
                break;
            case 34:
                scheduleNoUsageAnim();
                break;
            case 35:
                playCoolDownAnim();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.msg_app_start_no_usage_anim:
                // The view becomes visible only when its animation starts, and the switch message
                // is posted 1.5 s after the animation ends.
                cpuPerfectView.startAnim(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator anim) {
                        cpuPerfectView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator anim) {
                        sendMessageDelayed(R.id.msg_cpu_change_to_result_page, 1500L);
                    }
                });
                break;
            case R.id.msg_ad_memory_clean_am_failed_to_load:
            case R.id.msg_ad_memory_clean_da_fail:
                // Shares one counter between both failure messages, so a default card appears only
                // on the second failure overall.
                adFailCount++;
                if (adFailCount == 2) {
                    showAdView(new AdSingleCardView(this));
                    startCardAnim(adContainer);
                    adFailCount = 0;
                }
                break;
            case R.id.msg_ad_memory_clean_am_loaded:
            case R.id.msg_ad_memory_clean_da_loaded:
            case R.id.msg_ad_memory_clean_mopub_native_loaded:
                // A null scene view falls back to a default card. The container animation runs
                // even when showAdView skips the view because it already has a parent.
                View adView = app.getAdModule().getAdSceneManager().createSceneView(106);
                if (adView == null) {
                    adView = new AdSingleCardView(this);
                }
                showAdView(adView);
                startCardAnim(adContainer);
                break;
            case R.id.msg_ad_memory_clean_show_default:
                showAdView(new AdSingleCardView(this));
                startCardAnim(adContainer);
                break;
            case R.id.msg_ad_memory_clean_full_screen_onADShow:
            case R.id.msg_ad_memory_clean_mp_interstitial_onADShow:
                interstitialShown = true;
                // Since the flag was just set, this reduces to cpuAnimDone. The page opens here
                // only if the animation already finished; otherwise the switch message will find
                // the flag set.
                if (cpuAnimDone && interstitialShown) {
                    showResultPage();
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_ad_memory_clean_full_screen_all_load_fail:
                interstitialShown = true;
                if (cpuAnimDone && interstitialShown) {
                    showResultPage();
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_ad_memory_result_interstitial_loaded:
                // Creates the scene 107 view only while the result page has not yet been shown.
                if (!resultShown) {
                    app.getAdModule().getAdSceneManager().createSceneView(107);
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_cpu_change_to_result_page:
                // The result page waits for the interstitial; a forced switch follows if it has not shown yet
                cpuAnimDone = true;
                // Timeline: the switch comes 1.5 s after the animation ends, and the forced switch
                // 1.5 s after that. If the interstitial shows in between, showResultPage removes
                // the pending forced message, so the page is not built twice.
                if (cpuAnimDone && interstitialShown) {
                    showResultPage();
                } else {
                    sendMessageDelayed(R.id.msg_cpu_force_change_to_result_page, 1500L);
                }
                break;
            case R.id.msg_cpu_force_change_to_result_page:
                // Ignores both flags and shows the page unconditionally.
                showResultPage();
                break;
            case R.id.msg_app_show_smart_cool_tip_view:
                // One Animation instance drives both views. fillAfter keeps them at the end
                // position once the slide-out finishes.
                Animation leftOutAnim = AnimationUtils.loadAnimation(this, R.anim.left_out);
                leftOutAnim.setFillAfter(true);
                achieveView.startAnimation(leftOutAnim);
                rocket.startAnimation(leftOutAnim);
                // An ImageSpan replaces characters 0 to 7 of the title with a 15 x 25 dp drawable
                // aligned to the bottom. The title must be at least seven characters long, because
                // setSpan rejects an end past the text length.
                Spannable spannable = new SpannableString(getResources().getString(R.string.smart_charging_warn_title));
                Drawable drawable = getResources().getDrawable(R.drawable.smart_charging_guide_tip);
                drawable.setBounds(0, 0, DensityUtil.dpToPx(app, 15), DensityUtil.dpToPx(app, 25));
                ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spannable.setSpan(imgSpan, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                warnTitle.setText(spannable);
                warnDesc.setText(getResources().getString(R.string.smart_charging_warn_desc));
                // The tip is made visible before its slide-in starts, so it animates in rather
                // than appearing abruptly.
                smartCoolTip.setVisibility(View.VISIBLE);
                Animation leftInAnim = AnimationUtils.loadAnimation(this, R.anim.left_in);
                leftInAnim.setFillAfter(true);
                smartCoolTip.startAnimation(leftInAnim);
                break;
            case R.id.msg_app_hide_smart_cool_tip_view:
                // Reverses the show step: the achieve view and rocket come back in from the right
                // and the tip slides out. The tip's visibility is not changed; fillAfter leaves it
                // at its final animated position.
                Animation rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
                rightInAnim.setFillAfter(true);
                achieveView.startAnimation(rightInAnim);
                rocket.startAnimation(rightInAnim);
                Animation rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.right_out);
                rightOutAnim.setFillAfter(true);
                smartCoolTip.startAnimation(rightOutAnim);
                break;
            default:
                break;

        }
    }

    private void scheduleNoUsageAnim() {
        // Delays the no-usage animation by 1.5 s. Its end then posts the switch message after
        // another 1.5 s.
        sendMessageDelayed(R.id.msg_app_start_no_usage_anim, 1500L);
    }

    private void playCoolDownAnim() {
        // The view is shown and loaded with the "memoryclean" animation through AnimationLoader.
        // Only the end callback acts, posting the switch message 1.5 s later.
        coolDownView.setVisibility(View.VISIBLE);
        AnimationLoader.load(this, coolDownView, "memoryclean", true);
        coolDownView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sendMessageDelayed(R.id.msg_cpu_change_to_result_page, 1500L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void showResultPage() {
        // Drops any pending forced switch and clears both gate flags, so a later interstitial
        // message cannot open the page again. resultShown then blocks creation of the scene 107
        // view.
        removeMessages(R.id.msg_cpu_force_change_to_result_page);
        interstitialShown = false;
        cpuAnimDone = false;
        resultShown = true;
        coolDownView.setVisibility(View.GONE);
        cpuPerfectView.setVisibility(View.GONE);
        optimizeSummaryText.setVisibility(View.GONE);
        // Fades the achieve view and the result background together from 0 to 1 over 500 ms,
        // setting both alphas on every frame.
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(500L);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                ViewHelper.setAlpha(achieveView, alpha);
                ViewHelper.setAlpha(resultPageBg, alpha);
            }
        });
        alphaAnim.start();
        resultPageBg.setVisibility(View.VISIBLE);
        rocket.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        achieveView.setVisibility(View.VISIBLE);
        // The tip is scheduled for 2 s later only when smart charging is off and the config-driven
        // limit reports it is available.
        boolean sparkChargingOn = app.getConfigPrefs().isSmartCharging();
        boolean smartChargingEnable = app.getAdModule().getServiceRegistry().getConfigDrivenLimit().isAvailable();
        if (!sparkChargingOn && smartChargingEnable) {
            sendMessageDelayed(R.id.msg_app_show_smart_cool_tip_view, 2000L);
        }
        app.trackEvent("fun", "show", "func_show_memory_clean_result");
    }

    private void showAdView(View adView) {
        // A view that already has a parent is skipped, since a view can be attached to only one
        // parent. Otherwise the container is emptied before the view is added.
        if (adView != null && adView.getParent() == null) {
            // Scene views and default cards get a white background, and any other view a
            // transparent one. Scene views also fill the container, with 10 dp margins at the top,
            // left and right.
            if (adView instanceof AdSceneViewBase || adView instanceof AdSingleCardView) {
                adContainer.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                adContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            adContainer.removeAllViews();
            if (adView instanceof AdSceneViewBase) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.topMargin = DensityUtil.dpToPx(this, 10);
                params.leftMargin = DensityUtil.dpToPx(this, 10);
                params.rightMargin = DensityUtil.dpToPx(this, 10);
                adContainer.addView(adView, params);
            } else {
                adContainer.addView(adView);
            }
        }
    }


    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Each resume stores the current time as the last clean time and dismisses the floating
        // window.
        app.getCpuModule().getCleanTimePrefs().setLastCleanTime(System.currentTimeMillis());
        FloatWindowManager.getInstance().dismiss();

    }

    private void startCardAnim(View adView) {
        // Loads the card animation with the application context. Every caller passes the ad
        // container rather than the card itself.
        adView.startAnimation(AnimationUtils.loadAnimation(AMApplication.getInstance(), R.anim.single_card_anim));
    }
}
