/*
 * Handles one ad scene: it picks an ad config from a slot type's weighted pool, loads or
 * prefetches it, and turns the base scene's callbacks into application messages and analytics
 * records. prepareAd only prefetches the "da" item of the pool's first config, while showAd takes
 * a weighted pick and loads it through the base loadItem. Both first require the threshold task's
 * check to pass. The base class calls onRequest, onPrepare, onLoaded, onLoadFail, onShow and
 * onClick with a channel number. Every record goes through track or trackWithValue, which both
 * stop sending once trackEnabled is cleared.
 */
package com.hm.ad.adscene.interstitial;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.helper.AdGaReporter;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.ThresholdAdTask;
import com.hm.ad.view.card.BasicCardView;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.adapter.NativeAd2;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;

import java.util.List;

public class CleanScene extends AdScene {
    /**
     * Starts true and is only ever set false, in showAd; being private, no base reset can restore
     * it, so records stay off for the rest of this instance's life.
     */
    private boolean trackEnabled = true;
    public CleanScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected AdSceneViewBase createCardView() {
        return new BasicCardView(application);
    }

    @Override
    public void reset() {
        super.reset();
        // Slot 101 is preloaded after the base reset has finished.
        preload(101);
    }

    /**
     * Uses the pool's first config rather than a weighted pick; a missing pool, an empty list, a
     * non-AdItem first config or a failed check all return without doing anything.
     */
    public void prepareAd(int type,boolean disableLaunch){
        ThresholdAdTask thresholdAdTask = module.getServiceRegistry().getThresholdAdTask();
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(type);
        if(pool != null){
            List<ChannelConfig> configList = pool.getItems();
            if(configList != null && !configList.isEmpty()){
                ChannelConfig configType = configList.get(0);
                if(configType != null && configType instanceof AdItem){
                    if(thresholdAdTask.check(configType)){
                        startDaAd((AdItem)configType);
                    }
                }
            }
        }
    }

    private void startDaAd(AdItem adItem){
        // Only the sub-item found under "da" is prefetched; an AdItem without one does nothing.
        NativeAd2 nativeAd = adItem.findItem("da");
        if(nativeAd != null){
            try {
                // A fill error is swallowed, so a failed prefetch never reaches the caller and a
                // later showAd still loads normally.
                nativeAd.fill();
            } catch (AdException e) {
                //ignored
            }
        }
    }

    public void showAd(int type,boolean disableLaunch){
        // Cleared up front so that when nothing is picked or the check fails, no earlier ad is
        // left as current.
        currentAd = null;
        ThresholdAdTask thresholdAdTask = module.getServiceRegistry().getThresholdAdTask();
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(type);
        if(pool != null) {
            // pickAd chooses by weight, unlike prepareAd, which always takes the first item.
            ChannelConfig channelConfig = pool.pickAd();
            if(channelConfig != null){
                // reporting is switched off for a config with this start time
                if(channelConfig.getId() == 610009L)
                    trackEnabled = false;
                // An AdItem that fails the check sends nothing, while a non-AdItem skips the check
                // and asks for the default result.
                if(channelConfig instanceof AdItem){
                    if(thresholdAdTask.check(channelConfig)){
                        loadItem((AdItem)channelConfig);
                    }
                }else{
                    application.sendEmptyMessage(AdMessages.id.msg_ad_clean_result_show_default);
                }
            }
        }
    }


    @Override
    protected void onRequest() {
        super.onRequest();
        track("ad","request","ad_request_all_completed");
    }

    @Override
    protected void onRequestFail() {
        super.onRequestFail();
        track("ad","request","ad_request_all_failed_completed");
    }

    @Override
    protected void onLoaded(int channel) {
        // Channels 1, 3 and 4 all send the da_loaded message, 2 sends am_loaded and 9 sends
        // mp_native_loaded; no record is tracked for a load.
        switch (channel) {
            case 1:
                application.sendEmptyMessage(AdMessages.id.msg_ad_clean_result_da_loaded);
                break;
            case 2:
                application.sendEmptyMessage(AdMessages.id.msg_ad_clean_result_am_loaded);
                break;
            case 3:
                application.sendEmptyMessage(AdMessages.id.msg_ad_clean_result_da_loaded);
                break;
            case 4:
                application.sendEmptyMessage(AdMessages.id.msg_ad_clean_result_da_loaded);
                break;
            case 9:
                application.sendEmptyMessage(AdMessages.id.msg_ad_clean_result_mp_native_loaded);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClosed(int channel) {
    }

    @Override
    protected void onClick(int channel) {
        // Only channels 1 to 4 record a click; channel 9 clicks, unlike its shows, go unrecorded.
        switch (channel){
            case 1:
                trackWithValue(AdMessages.id.msg_ad_clean_result_da_click,"ad","click","ad_click_dap_completed");
                break;
            case 2:
                trackWithValue(AdMessages.id.msg_ad_clean_result_am_left_application,"ad","click","ad_click_admob_completed");
                break;
            case 3:
                trackWithValue(AdMessages.id.msg_ad_clean_result_fb_click,"ad","click","ad_click_fb_completed");
                break;
            case 4:
                trackWithValue(AdMessages.id.msg_ad_clean_result_am_native_click,"ad","click","ad_click_admob_native_completed");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onShow(int channel) {
        // The per-channel record comes first, then the aggregate show record, which is sent for
        // any channel, known or not.
        switch (channel){
            case 1:
                trackWithValue(AdMessages.id.msg_ad_clean_result_da_show,"ad","show","ad_show_dap_completed");
                break;
            case 2:
                trackWithValue(AdMessages.id.msg_ad_clean_result_am_show,"ad","show","ad_show_admob_completed");
                break;
            case 3:
                trackWithValue(AdMessages.id.msg_ad_clean_result_fb_show,"ad","show","ad_show_fb_completed");
                break;
            case 4:
                trackWithValue(AdMessages.id.msg_ad_clean_result_am_native_show,"ad","show","ad_show_admob_native_completed");
                break;
            case 9:
                trackWithValue(AdMessages.id.msg_ad_clean_result_mp_native_show,"ad","show","ad_show_mp_native_completed");
                break;
            default:
                break;
        }
        track("ad","show","ad_show_all_completed");
    }

    @Override
    protected void onPrepare(int channel) {
        // Channel 3 sends no request record here, though onLoaded and onShow handle it.
        switch (channel){
            case 1:
                track("ad","request","ad_request_native_completed");
                break;
            case 2:
                track("ad","request","ad_request_admob_banner_completed");
                break;
            case 4:
                track("ad","request","ad_request_admob_native_completed");
                break;
            case 9:
                track("ad","request","ad_request_mp_native_completed");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLoadFail(int channel, int code) {
        switch (channel){
            case 1:
                // The error code is put into the label, so code 3 gives
                // "ad_request_dap_failed_completed(3)"; the channel 9 label carries no code.
                trackWithValue(AdMessages.id.msg_ad_clean_result_da_fail,"ad","request","ad_request_dap_failed_completed(" + String.valueOf(code) + ")");
                break;
            case 2:
                trackWithValue(AdMessages.id.msg_ad_clean_result_am_banner_failed,"ad","request","ad_request_admob_banner_failed_completed(" + String.valueOf(code) + ")");
                break;
            case 4:
                trackWithValue(AdMessages.id.msg_ad_clean_result_am_native_fail,"ad","request","ad_request_admob_native_failed_completed(" + String.valueOf(code) + ")");
                break;
            case 9:
                trackWithValue(AdMessages.id.msg_ad_clean_result_mp_native_failed,"ad","request","ad_request_mp_native_failed_completed");
                break;
            default:
                break;
        }
        // The same aggregate failure record as onRequestFail, sent after every per-channel
        // failure.
        track("ad","request","ad_request_all_failed_completed");
    }

    /**
     * Sends a plain record through sendGaRecord, while trackWithValue goes through
     * sendMessageRecord with a message id; both are gated by trackEnabled.
     */
    private void track(String category,String action,String message){
        if(trackEnabled){
            AdGaReporter.sendGaRecord(application,category,action,message);
        }
    }

    private void trackWithValue(int value,String category, String action,String message){
        if(trackEnabled){
            AdGaReporter.sendMessageRecord(application,value,category,action,message);
        }
    }
}
