/*
 * Loads the first AdItem in a slot type's pool through the base loadItem and turns the base
 * callbacks into application messages and analytics records. tryLoad applies no threshold check.
 * Channel numbers from the base decide which message or record is sent. getView prefers the base
 * class's card view and shows the current interstitial directly only when there is no view.
 */
package com.hm.ad.adscene.interstitial;

import android.view.View;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.helper.AdGaReporter;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.view.card.CoverCardLegacyView;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.ads.interstitial.AdmobInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.MpInterstitialAd;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;

import java.util.List;

public class TriggerScene extends AdScene {
    public TriggerScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    public void reset() {
        // Does not call super.reset, so only currentAd is cleared; no base reset or preload
        // happens here.
        currentAd = null;
    }

    /**
     * Returns false for a missing pool, a null or empty list, or a null or non-AdItem first
     * config; otherwise returns loadItem's result.
     */
    public boolean tryLoad(int type, boolean disableLaunch){
        // Cleared first so that a failed tryLoad leaves no earlier ad for getView to show.
        currentAd = null;
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(type);
        if(pool == null)
            return false;
        List<ChannelConfig> configList = pool.getItems();
        if(configList == null)
            return false;
        else if(configList.isEmpty())
            return false;
        ChannelConfig channelConfig = configList.get(0);
        if(channelConfig == null)
            return false;
        if(channelConfig instanceof AdItem){
            return loadItem((AdItem) channelConfig);
        }
        return false;
    }

    @Override
    protected void onRequest() {
        super.onRequest();
        // The base runs before the aggregate request record is sent.
        AdGaReporter.sendGaRecord(application,"ad","request","ad_request_all_trigger");
    }

    @Override
    protected void onPrepare(int channel) {
        switch (channel){
            case 8:
                AdGaReporter.sendGaRecord(application,"ad","request","ad_request_mp_interstitial_trigger");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLoaded(int channel) {
        // Channels 2, 4 and 5 share the am_loaded message, 1 and 3 share da_loaded, and 8 has its
        // own; other channels send nothing.
        switch (channel){
            case 1:
                application.sendEmptyMessage(AdMessages.id.msg_ad_trigger_da_loaded);
                break;
            case 2:
                application.sendEmptyMessage(AdMessages.id.msg_ad_trigger_am_loaded);
                break;
            case 3:
                application.sendEmptyMessage(AdMessages.id.msg_ad_trigger_da_loaded);
                break;
            case 4:
                application.sendEmptyMessage(AdMessages.id.msg_ad_trigger_am_loaded);
                break;
            case 5:
                application.sendEmptyMessage(AdMessages.id.msg_ad_trigger_am_loaded);
                break;
            case 8:
                application.sendEmptyMessage(AdMessages.id.msg_ad_trigger_mp_interstitial_loaded);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLoadFail(int channel, int code) {
        switch (channel){
            case 1:
                // The error code is put into the label, so code 2 gives
                // "ad_request_failed_dap_trigger(2)"; the channel 8 label carries no code.
                AdGaReporter.sendGaRecord(application,"ad","request","ad_request_failed_dap_trigger(" + code + ")");
                break;
            case 5:
                AdGaReporter.sendGaRecord(application,"ad","request","ad_request_failed_admob_trigger(" + code + ")");
                break;
            case 8:
                AdGaReporter.sendGaRecord(application,"ad","request","ad_request_failed_mp_interstitial_trigger");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFail() {
        super.onRequestFail();
        // The only record in this scene sent through sendMessageRecord with a message id.
        AdGaReporter.sendMessageRecord(application,AdMessages.id.msg_ad_trigger_all_load_fail,"ad","request","ad_request_failed_trigger");
    }

    @Override
    protected void onClick(int channel) {
        // The aggregate click record is sent for every channel; per-channel records follow only
        // for 1, 5 and 3.
        AdGaReporter.sendGaRecord(application,"ad","click","ad_click_all_trigger");
        switch (channel){
            case 1:
                AdGaReporter.sendGaRecord(application,"ad","click","ad_click_dap_trigger");
                break;
            case 5:
                AdGaReporter.sendGaRecord(application,"ad","click","ad_click_admob_trigger");
                break;
            case 3:
                AdGaReporter.sendGaRecord(application,"ad","click","ad_click_fb_trigger");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onClosed(int channel) {
        // Only channels 5 and 8 send a close message.
        switch (channel){
            case 5:
                application.sendEmptyMessage(AdMessages.id.msg_ad_trigger_am_close);
                break;
            case 8:
                application.sendEmptyMessage(AdMessages.id.msg_ad_trigger_mp_interstitial_close);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onShow(int channel) {
        // As with clicks, the aggregate record comes before the per-channel one, and channel 8
        // also records a show.
        AdGaReporter.sendGaRecord(application,"ad","show","ad_show_all_trigger");
        switch (channel){
            case 1:
                AdGaReporter.sendGaRecord(application,"ad","show","ad_show_dap_trigger");
                break;
            case 5:
                AdGaReporter.sendGaRecord(application,"ad","show","ad_show_admob_trigger");
                break;
            case 3:
                AdGaReporter.sendGaRecord(application,"ad","show","ad_show_fb_trigger");
                break;
            case 8:
                AdGaReporter.sendGaRecord(application,"ad","show","ad_show_mp_interstitial_trigger");
                break;
            default:
                break;
        }
    }

    @Override
    protected AdSceneViewBase createCardView() {
        return new CoverCardLegacyView(application);
    }

    @Override
    public View getView(int type, WeightedAdPool pool) {
        // The base view wins; only when it returns null is an interstitial current ad shown
        // directly, and the base result, null in that case, is returned.
        View view = super.getView(type, pool);
        if(view == null){
            if(currentAd != null){
                if(currentAd instanceof AdmobInterstitialAd){
                    try {
                        ((AdmobInterstitialAd)currentAd).show();
                    } catch (AdException e) {
                        e.printStackTrace();
                    }
                }else if(currentAd instanceof MpInterstitialAd){
                    try {
                        ((MpInterstitialAd)currentAd).show();
                    } catch (AdException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return view;
    }
}
