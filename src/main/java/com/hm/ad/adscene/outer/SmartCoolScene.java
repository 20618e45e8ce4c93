/*
 * Loads a weighted pick from a group's pool into a scene shown through SmartCoolCardView, gated by
 * an IntervalAdTask unless the load is forced. Analytics go through logEvent and logEventAt, and
 * both drop events once statsEnabled is false. loadAd stores the policy so onShow can report each
 * show to it, and reset clears it. onLoaded posts a message for each channel. For channel 3 it
 * first fetches the ad image with Glide, so that message is posted only when the image is ready.
 */
package com.hm.ad.adscene.outer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.helper.AdGaReporter;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.IntervalAdTask;
import com.hm.adsbuisiness.AdsModule;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.adapter.NativeAd2;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.ad.view.card.SmartCoolCardView;
import com.hm.base.android.mob.AMApplication;

public class SmartCoolScene extends AdScene {
    /**
     * Starts true. loadAd sets it false for one item id, and nothing in this class sets it back,
     * so both logging helpers stay silent for this instance from then on.
     */
    private boolean statsEnabled = true;
    /**
     * Fetched on each loadAd and set to null by reset. onShow skips reporting while it is null.
     */
    private IntervalAdTask policy;

    public SmartCoolScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected AdSceneViewBase createCardView() {
        return new SmartCoolCardView(application);
    }

    @Override
    public void reset() {
        super.reset();
        policy = null;
        preload(203);
    }

    /**
     * Clears currentAd first. The request event is logged only when loadItem returns true. Without
     * isForce, a failed policy.check returns before anything loads.
     */
    public void loadAd(int group, boolean isForce) {
        currentAd = null;

        policy = module.getServiceRegistry().getIntervalAdTask();
        // If the group has no pool or pickAd returns null, nothing loads and no request event is
        // logged.
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(group);
        ChannelConfig testA = pool == null ? null : pool.pickAd();
        if (testA != null && testA instanceof AdItem) {
            // this ad item switches the scene's statistics off
            if(testA.getId() == 610005L){
                statsEnabled = false;
            }
            // The stats switch above takes effect even if this check rejects the item.
            if (!isForce) {
                if (!policy.check(testA)) {
                    return;
                }
            }
            if (loadItem((AdItem) testA)) {
                logEvent("ad","request","ad_request_all_smart_cool");
                return;
            }
        }

    }

    @Override
    protected void onClosed(int group) {
    }

    @Override
    protected void onRequestFail() {
        super.onRequestFail();
        logEvent("ad","request","ad_request_fail_smart_cool");
    }

    @Override
    protected void onDapRequest() {
        super.onDapRequest();
        logEvent("ad","request","ad_request_da_smart_cool_is_dap");
    }

    @Override
    protected void onLoaded(int channel) {
        // Channel 5 and any unlisted code post nothing.
        switch (channel) {
            case 1:
                application.sendEmptyMessage(AdMessages.msg_ad_smart_cool_da_loaded);
                break;
            case 2:
                application.sendEmptyMessage(AdMessages.msg_ad_smart_cool_am_loaded);
                break;
            case 3:
                String cardUrl = "";
                try {
                    // Channel 3 relies on currentAd being a NativeAd2. If getImageUrl throws, the
                    // exception is printed and Glide is still called with the initial value.
                    cardUrl = ((NativeAd2)currentAd).getImageUrl();
                } catch (AdException e) {
                    e.printStackTrace();
                }
                //需要做FB图片预加载
                Glide.with(application).load(cardUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        application.sendEmptyMessage(AdMessages.msg_ad_smart_cool_fb_loaded);
                    }
                });
                break;
            case 4:
                application.sendEmptyMessage(AdMessages.msg_ad_smart_cool_am_native_loaded);
                break;
            case 7:
                application.sendEmptyMessage(AdMessages.msg_ad_smart_cool_mp_loaded);
                break;
            case 9:
                application.sendEmptyMessage(AdMessages.msg_ad_smart_cool_mp_native_loaded);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClick(int channel) {
        // Channels 1 to 4 all pass the same message code to logEventAt, with a label per channel.
        // Other channels log nothing.
        switch (channel) {
            case 1:
                logEventAt(AdMessages.msg_ad_smart_cool_click,"ad","click","ad_click_dap_smart_cool");
                break;
            case 2:
                logEventAt(AdMessages.msg_ad_smart_cool_click,"ad","click","ad_click_admob_smart_cool");
                break;
            case 3:
                logEventAt(AdMessages.msg_ad_smart_cool_click,"ad","click","ad_click_fb_smart_cool");
                break;
            case 4:
                logEventAt(AdMessages.msg_ad_smart_cool_click,"ad","click","ad_click_am_native_smart_cool");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onShow(int channel) {
        // Runs before logging and regardless of statsEnabled, since only the logging helpers check
        // that flag.
        if (policy != null) policy.onShown();

        switch (channel) {
            case 1:
                logEvent("ad","show","ad_show_dap_smart_cool");
                break;
            case 2:
                logEvent("ad","show","ad_show_admob_smart_cool");
                // Code 2 also logs an extra event when no Facebook app is installed.
                if (!AdsModule.hasFacebookApp(application)){
                    logEvent("ad","show", "ad_show_am_smart_cool_on_uninstall_fb");
                }
                break;
            case 4:
                logEvent("ad","show","ad_show_am_native_smart_cool");
                break;
            case 3:
                logEvent("ad","show","ad_show_fb_smart_cool");
                break;
            case 7:
                logEvent("ad","show","ad_show_mp_smart_cool");
                break;
            case 9:
                logEvent("ad","show","ad_show_mp_native_smart_cool");
                break;
            default:
        }
        // Every show also logs this total label, whatever the channel.
        logEvent("ad","show", "ad_show_all_smart_cool");
    }

    @Override
    protected void onPrepare(int channel) {
        switch (channel) {
            default:
                break;
        }
    }

    @Override
    protected void onLoadFail(int channel, int code) {
        switch (channel) {
            case 1:
                // code is appended in parentheses, e.g. code = 3 gives
                // "ad_request_am_smart_cool_after_dap_fail(3)".
                logEvent("ad","request","ad_request_am_smart_cool_after_dap_fail" + "(" + code + ")");
                break;
            case 2:
                logEvent("ad","request","ad_request_fail_am_smart_cool" + "(" + code + ")");
                break;
            case 3:
                break;
            case 4:
                break;
            case 7:
                logEvent("ad","request","ad_request_fail_mp_smart_cool");
                break;
            case 9:
                logEvent("ad","request","ad_request_fail_mp_native_smart_cool");
                break;
            default:
                break;
        }
        // Every load failure also logs the generic failure label, the same one onRequestFail
        // sends.
        logEvent("ad","request","ad_request_fail_smart_cool");
    }

    /**
     * Sends through sendGaRecord only while statsEnabled holds. logEventAt below does the same for
     * sendMessageRecord with a message code.
     */
    private void logEvent(String category, String action,String label ){
        if(statsEnabled){
            AdGaReporter.sendGaRecord(application,category,action,label);
        }
    }

    private void logEventAt(int actionName,String category, String action,String label ){
        if(statsEnabled){
            AdGaReporter.sendMessageRecord(application,actionName,category,action,label);
        }
    }
}
