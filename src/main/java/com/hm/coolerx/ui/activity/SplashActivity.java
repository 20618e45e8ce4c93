/*
 * Plays a looping background animation while trying to show a splash ad from slot 104, then opens
 * MainActivity carrying a state code. The code is 1 after an ad loads, 2 after all loads fail or
 * the ad closes, and 0 on timeout or when no ad can be requested. The ad is requested right away
 * if the ad module is initialized, or otherwise on the SDK-init message, and a 6000 ms timeout
 * moves on if nothing has loaded. Every exit path runs through enterNextPage, which removes
 * pending timer messages before starting the next page and finishing.
 */
package com.hm.coolerx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.airbnb.lottie.LottieAnimationView;
import com.hm.ad.ADModule;
import com.hm.ad.task.ConnectedScreenOnLimit;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.coolerx.ui.effect.AnimationLoader;
import com.hm.coolerx.ui.base.BaseActivity;
import com.patentnhtzz.coolexpert.R;

import java.util.List;

public class SplashActivity extends BaseActivity {
    /**
     * Set when an ad-loaded message arrives, so a later timeout message no longer navigates.
     */
    private boolean adLoaded;

    /**
     * Passed to MainActivity as the KEY_SPLASH_AD_STATE extra.
     */
    private int splashState;

    private LottieAnimationView backgroundAnimation;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);

        adLoaded = false;
        splashState = 0;

        initSplash();
    }

    private void initSplash() {
        bindViews();
        playBackground();
        checkAdReady();
    }

    private void bindViews() {
        backgroundAnimation = (LottieAnimationView) findViewById(R.id.lav_splash_bg);
    }

    private void playBackground() {
        AnimationLoader.load(this, backgroundAnimation, "splashbg", true);
    }

    private void checkAdReady() {
        ADModule adModule = app.getAdModule();
        // When the module isn't ready, loading waits for the SDK-init message, and no timeout has
        // been scheduled yet.
        if (adModule != null && adModule.isInitialized()) {
            loadSplashAd();
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.msg_ad_sdk_init_finish:
                loadSplashAd();
                message.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_app_splash_enter_next_page_time:
                // When an ad has already loaded, the timeout is ignored and arg1 is left unmarked.
                if (!adLoaded) {
                    enterNextPage();
                    message.arg1 = R.id.msg_mob_message_end;
                }
                break;
            case R.id.msg_ad_splash_am_loaded:
            case R.id.msg_ad_splash_da_loaded:
                adLoaded = true;
                splashState = 1;
                enterNextPage();

                ADModule adModule = app.getAdModule();
                // The scene 104 view is created after MainActivity has already been started and
                // this activity finished.
                adModule.getAdSceneManager().createSceneView(104);

                message.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_ad_splash_all_fail:
                splashState = 2;
                enterNextPage();
                message.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_ad_splash_close:
                splashState = 2;
                enterNextPage();
                message.arg1 = R.id.msg_mob_message_end;
                break;
        }
    }

    private void loadSplashAd() {
        ADModule adModule = app.getAdModule();
        // Reads the channels configured for pool 104; a null or empty list means there is no
        // splash ad to try.
        List<ChannelConfig> channelConfigs = adModule.getAdSlotRegistry().getPool(104).getItems();

        if (channelConfigs == null || channelConfigs.isEmpty()) {
            enterNextPage();
            return;
        }

        // Only the first channel config is checked, and it must be an AdItem.
        ChannelConfig channelConfig = channelConfigs.get(0);
        if (channelConfig == null || !(channelConfig instanceof AdItem)) {
            enterNextPage();
            return;
        }

        ConnectedScreenOnLimit connectedLimit = adModule.getServiceRegistry().getConnectedScreenOnLimit();
        // onLoad is called before every check. A failed check, a refused dispatch or an exception
        // each go straight to the next page.
        connectedLimit.onLoad();
        if (connectedLimit.check(channelConfig)) {
            try {
                if (adModule.getAdSceneManager().dispatchCheck(104, false)) {
                    // A true dispatch means loading has started, so a 6000 ms fallback is queued
                    // in case no result message arrives.
                    sendMessageDelayed(R.id.msg_app_splash_enter_next_page_time, 6000);
                } else {
                    enterNextPage();
                }
            } catch (Exception e) {
                enterNextPage();
            }
        } else {
            enterNextPage();
        }
    }

    private void enterNextPage() {
        cancelTimers();
        startMainActivity();
    }

    @Override
    public boolean useBaseFeatures() {
        return false;
    }

    private void cancelTimers() {
        // Removing the timeout here stops a late timeout message from calling enterNextPage a
        // second time.
        removeMessages(R.id.msg_app_splash_enter_next_page_time);
        removeMessages(R.id.msg_app_splash_close_time_count);
        removeMessages(R.id.msg_app_splash_show_next_describe_value);
    }

    private void startMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("KEY_SPLASH_AD_STATE", splashState);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeated on destroy to drop any timer messages still queued.
        cancelTimers();
    }
}
