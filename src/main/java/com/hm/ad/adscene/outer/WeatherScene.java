/*
 * Tries a group's first pool item as an interstitial. On channel 5, a loaded ad is shown at once,
 * and closing it opens the weather URL through InnerHookManager.showWeatherUrl. Whenever no ad can
 * be tried, that URL opens directly instead. A CountLimitAdTask fetched in tryShowAd gates loading
 * unless forced, and is told of each channel-5 show. reset is empty, so this scene neither runs
 * the base reset nor preloads.
 */
package com.hm.ad.adscene.outer;

import com.hm.ad.ADModule;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.manager2.InnerHookManager;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.CountLimitAdTask;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.ads.interstitial.AdmobInterstitialAd;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;

import java.util.List;

public class WeatherScene extends AdScene {
    private CountLimitAdTask weatherPolicy;

    public WeatherScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected AdSceneViewBase createCardView() {
        return null;
    }

    @Override
    public void reset() {
    }

    public void loadAd(int group, boolean isForce) {
            // A missing pool, an empty list or a first item that is not an AdItem each end in
            // showWeatherUrl.
            WeightedAdPool pool = module.getAdSlotRegistry().getPool(group);
            if(pool==null) {
                InnerHookManager.showWeatherUrl(application);
                return;
            }
            List<ChannelConfig> list = pool.getItems();
            if (list == null || list.isEmpty()) {
                InnerHookManager.showWeatherUrl(application);
            } else {
                ChannelConfig ad = list.get(0);
                if(!(ad instanceof AdItem)){
                    InnerHookManager.showWeatherUrl(application);
                }else {
                    tryShowAd((AdItem) ad, isForce);
                }
            }
    }


    /**
     * onLoad runs on every attempt, before the check. A failed check opens the URL at once. After
     * a passed check or isForce, the loadItem result is not examined.
     */
    private void tryShowAd(AdItem ad, boolean isForce) {
        weatherPolicy = module.getServiceRegistry().getCountLimitAdTask();//天气动态次数
        weatherPolicy.onLoad();
        if (isForce || weatherPolicy.check(ad)) {
            loadItem(ad);
        } else {
            InnerHookManager.showWeatherUrl(application);
        }
    }

    @Override
    protected void onRequest() {
        super.onRequest();
    }

    @Override
    protected void onPrepare(int channel) {

    }

    @Override
    protected void onLoaded(int channel) {
        // Only channel 5 is handled: currentAd is cast to AdmobInterstitialAd and shown right
        // away. An AdException is printed and the ad stays unshown.
        switch (channel){
            case 5:
                try {
                    AdmobInterstitialAd interstitialAd = (AdmobInterstitialAd) currentAd;
                    interstitialAd.show();
                } catch (AdException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onClick(int channel) {

    }

    @Override
    protected void onShow(int channel) {
        // Only channel-5 shows count against the policy fetched in tryShowAd.
        switch (channel){
            case 5:
                weatherPolicy.onShown();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLoadFail(int channel, int code) {

    }

    @Override
    protected void onClosed(int channel) {
        // After a channel-5 interstitial closes, the flow continues to the weather URL, just as it
        // does when no ad is tried.
        switch (channel){
            case 5:
                InnerHookManager.showWeatherUrl(application);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFail() {
        super.onRequestFail();
    }
}
