/*
 * Loads an interstitial from the first config of a slot type's pool and shows it when getView is
 * called. tryLoad checks the pool and its first config, then loadAd fetches the task for the type,
 * notifies it and, unless disableLaunch is set, requires its check to pass before handing the item
 * to the base loadItem. reset preloads and clears the per-load state. onShow reports to that task
 * and records the channel.
 */
package com.hm.ad.adscene.interstitial;

import android.view.View;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.helper.AdGaReporter;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.AdTask;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.ads.interstitial.AdmobInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.MpInterstitialAd;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsui.widget.AdContainerView;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;

import java.util.List;

public class ReturnMainScene extends AdScene {
    /**
     * Set by loadAd; getView reads the base class's currentAd through super, not this field.
     */
    private AdItem currentAd;
    private AdContainerView view;
    private AdTask adTask;

    public ReturnMainScene(AMApplication application, ADModule module){
        super(application,module);
    }

    /**
     * Returns false when the pool is missing, its list is null or empty, or its first config is
     * null or not an AdItem; otherwise returns loadAd's result.
     */
    public boolean tryLoad(int type,boolean disableLaunch){
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(type);
        if(pool == null)
            return false;
        List<ChannelConfig> configList = pool.getItems();
        if(configList == null || configList.isEmpty())
            return false;
        ChannelConfig channelConfig = configList.get(0);
        if(channelConfig == null || !(channelConfig instanceof AdItem))
            return false;
        return loadAd(type,(AdItem)channelConfig,disableLaunch);
    }

    private boolean loadAd(int type,AdItem adItem,boolean disableLaunch){
        currentAd = adItem;
        adTask = module.getServiceRegistry().getServiceByCode(type);
        // The task is told of the load before the check, so it hears of it even when the check
        // then refuses.
        adTask.onLoad();
        // disableLaunch true skips the check; with disableLaunch false and a failing check, loadAd
        // returns false and loadItem is never called.
        if(!disableLaunch && !adTask.check(adItem)){
            return false;
        }
        return loadItem(adItem);
    }

    @Override
    public void reset() {
        super.reset();
        // Slot 108 is preloaded after the base reset. adTask is dropped after that, so it must be
        // set again by loadAd.
        preload(108);
        adTask = null;
        view = null;
        currentAd = null;
    }

    @Override
    protected void onRequest() {
        super.onRequest();
    }

    @Override
    protected void onRequestFail() {
        super.onRequestFail();
    }

    @Override
    protected AdSceneViewBase createCardView() {
        // No card view is built for this scene.
        return null;
    }

    @Override
    protected void onLoaded(int channel) {
        application.sendEmptyMessage(AdMessages.id.msg_ad_return_main_interstitial_loaded);
    }

    @Override
    protected void onClick(int channel) {

    }

    @Override
    protected void onShow(int channel) {
        // Relies on adTask set by loadAd since the last reset.
        adTask.onShown();
        switch (channel){
            case 5:
                AdGaReporter.sendGaRecord(application,"ad","show","ad_show_am_interstitial_return_main");
                break;
            case 8:
                AdGaReporter.sendGaRecord(application,"ad","show","ad_show_mp_interstitial_return_main");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClosed(int channel) {

    }

    @Override
    protected void onPrepare(int channel) {
    }

    @Override
    protected void onLoadFail(int channel, int code) {
        switch (channel){
            case 5:
                AdGaReporter.sendGaRecord(application,"ad","request","ad_request_am_interstitial_fail_return_main");
                break;
            case 8:
                AdGaReporter.sendGaRecord(application,"ad","request","ad_request_mp_interstitial_fail_return_main");
                break;
            default:
                break;
        }
    }

    @Override
    public View getView(int type, WeightedAdPool pool){
        // type and pool are ignored; the current ad is shown as a side effect and getView always
        // returns null.
        if(super.currentAd instanceof AdmobInterstitialAd){
            try {
                ((AdmobInterstitialAd)super.currentAd).show();
            } catch (AdException e) {
                e.printStackTrace();
            }
        }
        else if(super.currentAd instanceof MpInterstitialAd){
            try {
                ((MpInterstitialAd)super.currentAd).show();
            } catch (AdException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
