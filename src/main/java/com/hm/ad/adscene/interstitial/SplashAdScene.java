/*
 * Runs the splash ad. loadAd picks a weighted item, lets the connected-screen-on limit task decide
 * unless forced, and loads it through the inherited loadItem. Interstitial sources 5 and 8 post a
 * loaded message and are shown when getView is called, while native sources 1, 3 and 4 are shown
 * straight from onLoaded in a non-cancelable container. Both paths post the splash-close message
 * when the ad closes. Analytics pass through logEvent and logEventWithCode, which stop once the
 * item with id 600020 has been picked.
 */
package com.hm.ad.adscene.interstitial;

import android.view.View;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.helper.AdGaReporter;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.ConnectedScreenOnLimit;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.adapter.NativeAd2;
import com.hm.adsbuisiness.ads.interstitial.AdmobInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.MpInterstitialAd;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsbuisiness.util.AdSourceUtil;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.adsui.listener.AdsEventListener;
import com.hm.adsui.widget.AdContainerView;
import com.hm.base.android.mob.AMApplication;

public class SplashAdScene extends AdScene {

    /**
     * Limit task set by requestAd and cleared by reset.
     */
    private ConnectedScreenOnLimit loader;
    /**
     * Native container, created in onLoaded and released when it closes or on reset.
     */
    private AdContainerView presenter;
    private AdItem adData;
    /**
     * Analytics gate; it is only ever set to false, in loadAd, so after id 600020 is picked, this
     * instance stays silent until it is discarded.
     */
    private boolean logEnabled = true;
    public SplashAdScene(AMApplication application, ADModule adModule) {
        super(application, adModule);
    }

    @Override
    protected void onClosed(int source) {
        // Posts the close message from the base callback; the native container's listener posts
        // the same message itself.
        application.sendEmptyMessage(AdMessages.msg_ad_splash_close);
    }

    @Override
    protected void onPrepare(int source) {

    }

    @Override
    protected void onLoadFail(int source, int error) {
        // Only source 8 failures are reported, without the error code.
        switch (source) {
            case 8:
                logEvent("ad", "request", "ad_request_failed_mp_interstitial_splash");
                break;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Starts a new preload with this scene's fixed code before clearing the per-load fields.
        preload(104);
        loader = null;
        presenter = null;
        adData = null;
    }


    @Override
    protected void onRequest() {
        super.onRequest();
        logEvent("ad", "request", "ad_request_all_splash");
    }

    @Override
    protected void onRequestFail() {
        super.onRequestFail();
        // Whole-request failure carries a message code and is still subject to logEnabled.
        logEventWithCode(AdMessages.msg_ad_splash_all_fail, "ad", "request", "ad_request_failed_all_splash");
    }

    @Override
    protected AdSceneViewBase createCardView() {
        // no use here
        return null;
    }

    @Override
    protected void onLoaded(int source) {
        // Sources 5 and 8 only signal readiness and wait for getView. Sources 1, 3 and 4 are
        // displayed at once, so for them currentAd must be a NativeAd2 or the cast fails.
        switch (source) {
            case 5:
            case 8: {
                application.sendEmptyMessage(AdMessages.msg_ad_splash_da_loaded);
                break;
            }
            case 1:
            case 3:
            case 4: {
                presenter = new AdContainerView(application, 1);
                presenter.setCancelable(false);
                presenter.setListener(new AdsEventListener() {
                    @Override
                    public void onAdShown(ChannelConfig config) {
                        // Here loader is called without a null check, unlike in onShow.
                        loader.onShown();
                        if (AdSourceUtil.isFacebook(currentAd)) {
                            application.sendEmptyMessage(AdMessages.msg_ad_splash_fb_show);
                        } else {
                            application.sendEmptyMessage(AdMessages.msg_ad_splash_da_show);
                        }
                        logEvent("ad", "show", "ad_show_all_splash");
                    }

                    @Override
                    public void onAdClosed(ChannelConfig config) {
                        application.sendEmptyMessage(AdMessages.msg_ad_splash_close);
                        presenter = null;
                    }
                });
                // adData is the item from the last requestAd call.
                presenter.show(adData, (NativeAd2) currentAd);
                break;
            }
        }
    }

    @Override
    protected void onShow(int source) {
        // Skipped when loader is null, as it is after reset until the next requestAd.
        if (null != loader) {
            loader.onShown();
        }
        switch (source) {
            case 5: {
                logEvent("ad", "show", "ad_show_admob_splash");
                break;
            }
            case 8: {
                logEvent("ad", "show", "ad_show_mp_interstitial_splash");
                break;
            }
        }
        // Every show is also counted in the all-splash total, whatever the source.
        logEvent("ad", "show", "ad_show_all_splash");
    }


    /**
     * preload ad out of pool
     *
     * @param poolId adpool id
     * @param force  true to request without the adlimit check(including interval time and dau)
     * @return false if the pool has no usable item or the limit check fails
     */
    public boolean loadAd(final int poolId, final boolean force) {
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(poolId);
        if (null == pool) {
            return false;
        }
        // pickAd returning null ends the load with false.
        ChannelConfig config = pool.pickAd();
        if (null == config) {
            return false;
        }

        // The id test runs before the type test, so id 600020 disables logging even if the config
        // then fails the AdItem check.
        if(config.getId() == 600020){
            logEnabled = false;
        }
        if (config instanceof AdItem) {
            return requestAd(poolId, (AdItem) config, force);
        } else {
            return false;
        }
    }

    private boolean requestAd(int poolId, AdItem config, boolean force) {
        this.adData = config;
        // The limit task always comes from the connected-screen-on service; poolId is not used for
        // the lookup.
        this.loader = module.getServiceRegistry().getConnectedScreenOnLimit();
        this.loader.onLoad();
        // force skips the check entirely; otherwise a rejected item returns false without a
        // request.
        if (force || loader.check(config)) {
            return loadItem(config);
        }
        return false;
    }

    @Override
    public View getView(int source, WeightedAdPool adPool) {
        // Logs the all-splash event before any show attempt, for every ad type, including native
        // ones already displayed from onLoaded.
        logEvent("ad", "show", "ad_show_all_splash");
        if (currentAd instanceof AdmobInterstitialAd) {
            try {
                ((AdmobInterstitialAd) currentAd).show();
            } catch (AdException e) {
                e.printStackTrace();
            }
        } else if (currentAd instanceof MpInterstitialAd) {
            try {
                ((MpInterstitialAd) currentAd).show();
            } catch (AdException e) {
                e.printStackTrace();
            }
        }
        // Interstitial types show themselves, with an AdException printed and swallowed; the
        // returned view comes from the base getView.
        return super.getView(source, adPool);
    }

    /**
     * Plain analytics record, sent only while logEnabled is true.
     */
    private void logEvent(String category, String action, String label){
        if(logEnabled){
            AdGaReporter.sendGaRecord(application, category, action, label);
        }
    }

    /**
     * Like logEvent, but the record also carries a result message code.
     */
    private void logEventWithCode(int code, String category, String action, String label){
        if(logEnabled){
            AdGaReporter.sendMessageRecord(application, code, category, action, label);
        }
    }
}
