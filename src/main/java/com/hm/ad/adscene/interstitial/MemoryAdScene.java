/*
 * Drives the full-screen ad shown after memory cleaning. loadAd takes the pool's first item, looks
 * up a limit task by the same pool id, runs the task's check unless forced, and loads the item
 * through the inherited loadItem. getView shows interstitial types directly and wraps a NativeAd2
 * in a non-cancelable AdContainerView whose callbacks notify the task and record the show.
 * Lifecycle callbacks send memory-specific analytics labels, and reset clears the task, container
 * and item before the next preload.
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

public class MemoryAdScene extends AdScene {

    /**
     * Task returned for the pool id in requestAd. onShow and the native shown callback call it
     * without a null check, so it must be set before a show.
     */
    private AdTask loader;
    /**
     * Native ad container, non-null only while one is displayed; a source 1 click, a close and
     * reset each clear it.
     */
    private AdContainerView presenter;
    private AdItem adData;
    public MemoryAdScene(AMApplication application, ADModule adModule) {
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
        // A missing pool, an empty list or a non-AdItem first entry returns false without changing
        // any field.
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(poolId);
        if (null == pool) {
            return false;
        }
        List<ChannelConfig> list = pool.getItems();
        if (null == list || list.isEmpty()) {
            return false;
        }
        // Only the first item is used, regardless of pool weights.
        ChannelConfig config = list.get(0);
        if (null != config && config instanceof AdItem) {
            return requestAd(poolId, (AdItem) config, force);
        }
        return false;
    }

    /**
     * request ad from adframework if forced or the check passes
     */
    private boolean requestAd(int poolId, AdItem config, boolean force) {
        this.adData = config;
        // The pool id also serves as the service code, so one id selects both the pool and its
        // limit task.
        this.loader = module.getServiceRegistry().getServiceByCode(poolId);
        this.loader.onLoad();
        // force skips the check entirely; otherwise a rejected item is not requested.
        if (force || loader.check(config)) {
            return loadItem(config);
        }
        return false;
    }


    @Override
    public void reset() {
        super.reset();
        // Starts a new preload with this scene's fixed code, then clears the per-load fields.
        preload(107);
        loader = null;
        presenter = null;
        adData = null;
    }

    @Override
    protected void onRequest() {
        super.onRequest();
        AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_all_memory_interstitial");
    }

    @Override
    protected void onRequestFail() {
        super.onRequestFail();
        // The whole-request failure carries a message code; the source 8 failure in onLoadFail is
        // an analytics record only.
        AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_memory_clean_full_screen_all_load_fail, "ad", "request", "ad_request_all_fail_memory_interstitial");
    }

    @Override
    protected AdSceneViewBase createCardView() {
        return null;
    }

    @Override
    protected void onLoaded(int source) {
        application.sendEmptyMessage(AdMessages.msg_ad_memory_result_interstitial_loaded);
    }

    @Override
    protected void onClick(int source) {
        switch (source) {
            case 1:
                // Source 1 clicks are labelled fb or dap by inspecting currentAd, and any open
                // native container is then dismissed and released.
                if (AdSourceUtil.isFacebook(currentAd)) {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_fb_memory_interstitial");
                } else {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_dap_memory_interstitial");
                }
                if (null != presenter) {
                    presenter.dismiss();
                    presenter = null;
                }
                break;
            case 5:
                AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_admob_memory_interstitial");
                break;
        }
    }

    @Override
    protected void onShow(int source) {
        loader.onShown();
        // Sources 5 and 8 each send their own message-coded record, and any other source sends
        // none here. The label after the switch is sent on every show.
        switch (source) {
            case 5: {
                AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_memory_clean_full_screen_onADShow, "ad", "show", "ad_show_all_memory_interstitial");
                break;
            }
            case 8: {
                AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_memory_clean_mp_interstitial_onADShow, "ad", "show", "ad_show_mp_memory_interstitial");
                break;
            }
        }
        AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_admob_memory_interstitial");
    }

    @Override
    protected void onClosed(int source) {
    }

    @Override
    protected void onPrepare(int source) {
        // Only source 8 preparation is reported, and only source 8 failure in onLoadFail, without
        // the error code.
        switch (source) {
            case 8: {
                AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_mp_memory_interstitial");
                break;
            }
        }
    }

    @Override
    protected void onLoadFail(int source, int error) {
        switch (source) {
            case 8: {
                AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_fail_mp_memory_interstitial");
                break;
            }
        }
    }

    @Override
    public View getView(int source, WeightedAdPool adPool) {
        // Interstitial types show themselves, with an AdException printed and swallowed; a native
        // ad is placed in a container instead.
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
        // Always null, because the display happens as a side effect.
        return null;
    }

    /**
     * Used by the native container's shown callback so native shows are counted in the memory
     * total and labelled fb or dap by the unit's source.
     */
    private void trackShow(ChannelConfig config, AdUnit unit) {
        AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_memory_clean_full_screen_onADShow, "ad", "show", "ad_show_all_memory_interstitial");
        if (AdSourceUtil.isFacebook(unit)) {
            AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_fb_memory_interstitial");
        } else {
            AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_dap_memory_interstitial");
        }
    }

}
