/*
 * Loads the first item of a group's pool into a CoverCardView scene. Loading is gated by a
 * PlainDailyLimit, which canReplace both checks and updates. Analytics are sent for requests,
 * shows, clicks and load failures. Every channel's load posts the same swipe-replace message.
 * loadAd returns whether loading started.
 */
package com.hm.ad.adscene.outer;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.helper.AdGaReporter;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.PlainDailyLimit;
import com.hm.ad.view.card.CoverCardView;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;

import java.util.List;

public class SwipeReplaceScene extends AdScene {

    /**
     * Fetched again from the service registry on each canReplace call. Nothing else in this class
     * reads it.
     */
    private PlainDailyLimit replacePolicy;

    public SwipeReplaceScene(AMApplication application, ADModule module) {
        super(application, module);
    }
    @Override
    protected AdSceneViewBase createCardView() {
        return new CoverCardView(application);
    }

    @Override
    public void reset() {
        super.reset();
        preload(208);
    }

    /**
     * Returns false for a missing pool, an empty list or a first entry that is not an AdItem;
     * otherwise it returns loadItem's result. currentAd is cleared only after canReplace passes,
     * so a rejected item leaves the previous ad in place.
     */
    public boolean loadAd(int group, boolean isForce) {
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(group);
        if(pool==null) return false;
        List<ChannelConfig> list = pool.getItems();
        if (list == null || list.isEmpty()) return false;
        ChannelConfig testA = list.get(0);
        if (testA instanceof AdItem) {
            if(this.canReplace(testA,isForce)){
                currentAd = null;
                return loadItem((AdItem) testA);
            }

        }
        return false;
    }

    /**
     * onLoad runs before the check. onShown runs as soon as the check passes or isForce is set, so
     * the policy counts a show before any ad appears, and even if loadItem later fails.
     */
    private boolean canReplace(ChannelConfig ad,boolean isForce) {
            replacePolicy = module.getServiceRegistry().getPlainDailyLimit();
            replacePolicy.onLoad();
            if (isForce || replacePolicy.check(ad)) {
                replacePolicy.onShown();
                return true;
            }else{
                return false;
            }

    }


    @Override
    protected void onRequest() {
        super.onRequest();
        AdGaReporter.sendGaRecord(application,"ad","request", "ad_request_all_swipe_replace");
    }

    @Override
    protected void onLoaded(int channel) {
        // The channel is ignored: every load posts the same message.
        application.sendEmptyMessage(AdMessages.msg_swipe_replace_ad_loaded);
    }

    @Override
    protected void onClosed(int channel) {

    }


    @Override
    protected void onClick(int channel) {
        // Only channels 1 to 3 log a click. Other codes log nothing.
        switch (channel) {
            case 1:
                AdGaReporter.sendGaRecord(application,"ad","click", "ad_click_dap_swipe_replace");
                break;
            case 2:
                AdGaReporter.sendGaRecord(application,"ad","click", "ad_click_admob_swipe_replace");
                break;
            case 3:
                AdGaReporter.sendGaRecord(application,"ad","click", "ad_click_fb_swipe_replace");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onShow(int channel) {
        switch (channel) {
            case 1:
                AdGaReporter.sendGaRecord(application,"ad","show", "ad_show_dap_swipe_replace");
                break;
            case 2:
                AdGaReporter.sendGaRecord(application,"ad","show", "ad_show_admob_swipe_replace");
                break;
            case 3:
                AdGaReporter.sendGaRecord(application,"ad","show", "ad_show_fb_swipe_replace");
                break;
            case 7:
                AdGaReporter.sendGaRecord(application,"ad","show", "ad_show_mp_swipe_replace");
                break;
            case 9:
                AdGaReporter.sendGaRecord(application,"ad","show", "ad_show_mp_native_swipe_replace");
                break;
            default:
                break;
        }
        // Every show also logs this total label, after any per-channel one.
        AdGaReporter.sendGaRecord(application,"ad","show", "ad_show_all_swipe_replace");
    }

    @Override
    protected void onPrepare(int channel) {

    }

    @Override
    protected void onLoadFail(int channel, int code) {
        // Only channels 2, 7 and 9 log a failure, and only channel 2's label carries the code.
        switch (channel){
            case 2:
                // code is appended, e.g. code 2 gives
                // "ad_request_admob_fail_swipe_replace(2)".
                AdGaReporter.sendGaRecord(application,"ad","request", "ad_request_admob_fail_swipe_replace" + "(" + code + ")");
                break;
            case 7:
                AdGaReporter.sendGaRecord(application,"ad","request", "ad_request_mp_fail_swipe_replace");
                break;
            case 9:
                AdGaReporter.sendGaRecord(application,"ad","request", "ad_request_mp_native_fail_swipe_replace");
                break;
            default:
        }


    }

    @Override
    protected void onRequestFail() {
        super.onRequestFail();
        AdGaReporter.sendGaRecord(application,"ad","request", "ad_request_fail_all_swipe_replace");
    }
}
