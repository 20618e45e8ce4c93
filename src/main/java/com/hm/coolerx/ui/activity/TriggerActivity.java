/*
 * Waits up to 8000 ms for a scene 103 ad while an image wobbles, then shows the ad with an enter
 * animation, or shows a fallback image that closes the screen when tapped. onCreate hides the ad
 * layer and starts the wobble, asks the ad module to load scene 103 and schedules the timeout,
 * then wires the close button. Load results and the timeout race in handleMessage: after the
 * timeout, loaded and failure messages are ignored, and a result that arrives first removes the
 * pending timeout.
 */
package com.hm.coolerx.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hm.ad.ADModule;
import com.hm.coolerx.ui.base.BaseActivity;
import com.patentnhtzz.coolexpert.R;

public class TriggerActivity extends BaseActivity {
    private RelativeLayout adRootLayout;
    private FrameLayout adContentLayout;
    private ImageView closeButton;
    private ImageView adAnimationImage;
    /**
     * Set by the timeout message; loaded and failure messages are ignored once it is true.
     */
    private boolean loadTimedOut;

    /**
     * Created in startRotateAnimation and cancelled by stopAnimation and onDestroy.
     */
    private AnimatorSet rotateAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trigger);

        adContentLayout = (FrameLayout) findViewById(R.id.mAdContentFrameLayout);
        adRootLayout = (RelativeLayout) findViewById(R.id.mAdRelativeLayout);
        closeButton = (ImageView) findViewById(R.id.mCloseImageView);
        adAnimationImage = (ImageView) findViewById(R.id.mAdAnimationImageView);

        // Must run before startLoadTimer, because stopAnimation on any result cancels the
        // rotateAnimator created here.
        hideAdLayer();
        startLoadTimer();
        bindCloseButton();
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case R.id.msg_ad_trigger_am_loaded:
            case R.id.msg_ad_trigger_mp_interstitial_loaded:
            case R.id.msg_ad_trigger_da_loaded:
                if (!loadTimedOut) {
                    removeMessages(R.id.msg_app_trigger_load_time_out);
                    ADModule module = app.getAdModule();
                    // The ad view is created only after a loaded message; a null view falls back
                    // to the no-ad image.
                    View triggerAd = module.getAdSceneManager().createSceneView(103);
                    if (triggerAd != null) {
                        showAdView(triggerAd);
                    } else {
                        showNoAdFallback();
                    }
                }
                break;
            case R.id.msg_app_trigger_load_time_out:
                loadTimedOut = true;
                showNoAdFallback();
                app.trackEvent("ad", "request", "ad_request_out_time_trigger");
                break;
            case R.id.msg_ad_trigger_all_load_fail:
                if (!loadTimedOut) {
                    removeMessages(R.id.msg_app_trigger_load_time_out);
                    showNoAdFallback();
                }
                break;
            case R.id.msg_ad_trigger_am_close:
            case R.id.msg_ad_trigger_mp_interstitial_close:
                // Ad close messages end the activity.
                finish();
                break;
        }
    }

    private void startLoadTimer() {
        ADModule module = app.getAdModule();
        if (module != null) {
            // With a null module the request is skipped, but the timeout is still queued, so the
            // fallback appears after 8000 ms.
            module.getAdSceneManager().dispatchCheck(103, false);
        }
        sendMessageDelayed(R.id.msg_app_trigger_load_time_out, 8000);
    }

    private void showAdView(View adView) {
        if (adView != null) {
            stopAnimation();
            // Index 0 puts the ad below any children already in the content frame.
            adContentLayout.addView(adView, 0);
            playEnterAnimation();
            // Also set in onAnimationStart; setting it here shows the layer right away.
            adRootLayout.setVisibility(View.VISIBLE);
        }
    }

    private void stopAnimation() {
        adAnimationImage.clearAnimation();
        rotateAnimator.cancel();
        adAnimationImage.setVisibility(View.GONE);
    }

    private void showNoAdFallback() {
        stopAnimation();
        // The stopped image is reused as the fallback: it is shown again with a new background,
        // and a tap on it finishes the activity.
        adAnimationImage.setVisibility(View.VISIBLE);
        adAnimationImage.setBackgroundResource(R.drawable.bg_trigger_no_ad);
        adAnimationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void playEnterAnimation() {
        Animation enterAnim = AnimationUtils.loadAnimation(this, R.anim.trigger_ad_in);
        enterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                adRootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        adRootLayout.startAnimation(enterAnim);
    }

    private void hideAdLayer() {
        adRootLayout.setVisibility(View.GONE);
        startRotateAnimation();
    }

    private void startRotateAnimation() {
        adAnimationImage.setVisibility(View.VISIBLE);
        rotateAnimator = new AnimatorSet();

        // The keyframes swing 10°, 6° and 3° to each side and return to 0 within one 1200 ms
        // cycle.
        rotateAnimator.playTogether(ObjectAnimator.ofFloat(adAnimationImage, "rotation", 0.0F, 10.0F, -10.0F, 6.0F, -6.0F, 3.0F, -3.0F, 0.0F));
        // Repeat settings go on each child ValueAnimator because AnimatorSet has no repeat count
        // of its own.
        for (Animator animator : rotateAnimator.getChildAnimations()) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(ValueAnimator.INFINITE);
                ((ValueAnimator) animator).setRepeatMode(ValueAnimator.RESTART);
            }
        }
        rotateAnimator.setDuration(1200);
        rotateAnimator.start();
    }

    private void bindCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The rotation repeats forever, so it ends with the screen if no load result stopped it.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }
}
