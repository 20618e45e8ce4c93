/*
 * Drives a full-screen ad for the clean-result flow. loadAd takes the pool's first item, lets the
 * full-screen limit task decide whether a display is allowed unless forced, and loads the item
 * through the inherited loadItem. getView shows interstitial types directly and wraps a NativeAd2
 * in a non-cancelable AdContainerView. The limit task's onLoad is called on each attempt and its
 * onShown on each show. reset drops the task, container and item and starts a new preload.
 */
package com.hm.ad.adscene.interstitial;

import android.view.View;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.helper.AdGaReporter;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.FullScreenLimitAdTask;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.AdUnit;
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

import java.util.List;

/**
 * The adscene of the clean result's full screen advertising
 */
public class InterstitialAdScene extends AdScene {
    /**
     * Limit task fetched on each load attempt. onShow calls it without a null check, so tryShowAd
     * must have set it before any show callback.
     */
    private FullScreenLimitAdTask loader;
    /**
     * Container for a native ad. It is non-null only while the ad is displayed, and it is cleared
     * on close, on a source 1 click and on reset.
     */
    private AdContainerView presenter;
    /**
     * Item from the last tryShowAd call, handed to the container when a native ad is shown.
     */
    private AdItem adData;

    public InterstitialAdScene(AMApplication application, ADModule adModule) {
        super(application, adModule);
    }


    /**
     * preload ad out of pool
     *
     * @param poolId adpool id
     * @param force  true to request without the adlimit check(including interval time and dau)
     * @return false if the pool has no usable item or the limit check fails
     */
    public boolean loadAd(final int poolId, final boolean force) {
        // A missing pool, an empty item list or a first entry that is not an AdItem each return
        // false before any field is changed.
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(poolId);
        if (null == pool) {
            return false;
        }
        List<ChannelConfig> list = pool.getItems();
        if (null == list || list.isEmpty()) {
            return false;
        }
        // Only the first configured item is used here; the pool's weights do not affect the
        // choice.
        ChannelConfig config = list.get(0);
        if (null != config && config instanceof AdItem) {
            return tryShowAd((AdItem) config, force);
        }
        return false;
    }

    /**
     * request ad from adframework if forced or the check passes
     */
    private boolean tryShowAd(AdItem config, boolean force) {
        this.adData = config;
        this.loader = module.getServiceRegistry().getFullScreenLimitAdTask();
        // onLoad reaches the task before the check, even when force skips the check or the check
        // then fails.
        this.loader.onLoad();
        // With force the limit check is never evaluated. Otherwise a failed check returns false
        // and nothing is requested.
        if (force || loader.check(config)) {
            return loadItem(config);
        }
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        // The new preload with this scene's fixed code is started before the three fields are
        // cleared.
        preload(105);
        loader = null;
        presenter = null;
        adData = null;
    }

    @Override
    protected void onRequest() {
        super.onRequest();
        AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_all_interstitial");
    }

    @Override
    protected void onRequestFail() {
        super.onRequestFail();
        // The overall failure carries a message code, while the per-source failures in onLoadFail
        // are analytics records only.
        AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_clean_result_full_screen_all_load_fail, "ad", "request", "ad_request_fail_interstitial");
    }

    @Override
    protected AdSceneViewBase createCardView() {
        // no use here
        return null;
    }

    @Override
    protected void onLoaded(int source) {
        application.sendEmptyMessage(AdMessages.msg_ad_clean_result_interstitial_loaded);
    }


    @Override
    protected void onClick(int source) {
        // For source 1 the label depends on whether currentAd is a Facebook ad, and any native
        // container is then dismissed and released. A source 5 click only logs.
        switch (source) {
            case 1:
                if (AdSourceUtil.isFacebook(currentAd)) {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_fb_interstitial");
                } else {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_dap_interstitial");
                }
                if (null != presenter) {
                    presenter.dismiss();
                    presenter = null;
                }
                break;
            case 5:
                AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_admob_interstitial");
                break;
        }
    }

    @Override
    protected void onShow(int source) {
        // This call assumes loader is set; after reset it is null until the next loadAd.
        loader.onShown();

        switch (source) {
            case 5:
                AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_admob_interstitial");
                break;
            case 8:
                AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_mp_interstitial");
                break;
        }
        // Every show, from any source, is also counted in the all-interstitial total with a
        // message code.
        AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_clean_result_full_screen_onADShow, "ad", "show", "ad_show_all_interstitial");

    }


    @Override
    protected void onClosed(int source) {
    }

    @Override
    protected void onPrepare(int source) {
        switch (source) {
            case 5:
                AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_am_interstitial");
                break;
            case 1:
                AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_dap_interstitial");
                break;
        }
    }

    @Override
    protected void onLoadFail(int source, int error) {
        switch (source) {
            case 5:
                AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_fail_admob_interstitial(" + error + ")");
                break;
            case 1:
                AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_fail_dap_interstitial(" + error + ")");
                break;
            case 8:
                // Source 8 failures leave the error code out of the label.
                AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_fail_mp_interstitial");

                break;
        }
    }

    /**
     * Called from the native container's shown callback, so native shows reach the
     * all-interstitial total and a fb or dap label here instead of through onShow.
     */
    private void trackShow(ChannelConfig config, AdUnit unit) {
        AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_clean_result_full_screen_onADShow, "ad", "show", "ad_show_all_interstitial");
        if (AdSourceUtil.isFacebook(unit)) {
            AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_fb_interstitial");
        } else {
            AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_dap_interstitial");
        }
    }

    @Override
    public View getView(int source, WeightedAdPool adPool) {
        // Interstitial ad types show themselves. An AdException is printed and swallowed, so the
        // method still returns null.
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
        } else if (currentAd instanceof NativeAd2) {
            // A native ad gets a non-cancelable container; its shown callback notifies the limit
            // task and records the show, and its close callback releases the reference.
            presenter = new AdContainerView(application, 1);
            presenter.setCancelable(false);
            presenter.setListener(new AdsEventListener() {
                @Override
                public void onAdShown(ChannelConfig config) {
                    loader.onShown();
                    trackShow(config, currentAd);
                }

                @Override
                public void onAdClosed(ChannelConfig config) {
                    presenter = null;
                }
            });
            presenter.show(adData, (NativeAd2) currentAd);
        }
        // Always returns null, because any display happens as a side effect above.
        return null;
    }

}
