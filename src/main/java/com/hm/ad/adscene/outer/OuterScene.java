/*
 * Requests a full-screen ad for an outer slot and shows it as soon as it loads. requestAd picks a
 * config from the slot's weighted pool, stores the slot's limit task from getLimit and hands the
 * item to loadItem. onLoaded then shows an interstitial itself or defers to showNative, and onShow
 * reports the display to the stored limit, so requestAd must run before any onShow. DeferredScene
 * changes only the limit and the native path.
 */
package com.hm.ad.adscene.outer;

import com.hm.ad.ADModule;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.adscene.InterstitialOfNativeActivity;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.AdTask;
import com.hm.adsbuisiness.ads.interstitial.AdmobInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.MpInterstitialAd;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;

/**
 * Full-screen ad outside the app (slot 201): an interstitial shows itself once loaded, a native ad
 * is shown by InterstitialOfNativeActivity, which reads it back from this scene.
 */
public class OuterScene extends AdScene {

    /**
     * Set by each requestAd and read by onShow, so a show is charged to the limit of the latest
     * request.
     */
    private AdTask limit;

    public OuterScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    /**
     * Loads an item picked from the slot's pool when the limit allows it, or at once when forced.
     */
    public boolean requestAd(int group, boolean isForce) {
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(group);
        ChannelConfig config = pool == null ? null : pool.pickAd();
        // One test covers a missing pool, an empty pick and a config that is not an AdItem, since
        // instanceof is false for null.
        if (!(config instanceof AdItem)) {
            return false;
        }
        limit = getLimit(group);
        // onLoad runs before the check and also on forced requests; isForce skips only the check.
        limit.onLoad();
        if (!isForce && !limit.check(config)) {
            return false;
        }
        currentAd = null;
        return loadItem((AdItem) config);
    }

    protected AdTask getLimit(int group) {
        return module.getServiceRegistry().getOuterAllRequestLimit();
    }

    protected void showNative() {
        InterstitialOfNativeActivity.start(application, 201);
    }

    @Override
    protected AdSceneViewBase createCardView() {
        return null;
    }

    @Override
    protected void onLoaded(int channel) {
        try {
            if (currentAd instanceof AdmobInterstitialAd) {
                ((AdmobInterstitialAd) currentAd).show();
            } else if (currentAd instanceof MpInterstitialAd) {
                ((MpInterstitialAd) currentAd).show();
            } else {
                // Any other ad, including a null currentAd, takes the native path, which
                // DeferredScene turns into a no-op.
                showNative();
            }
        } catch (AdException e) {
            // A failed show is logged and swallowed, so onLoaded never throws back to its caller.
            e.printStackTrace();
        }
    }

    @Override
    protected void onShow(int channel) {
        limit.onShown();
    }

    @Override
    protected void onClick(int channel) {
    }

    @Override
    protected void onClosed(int channel) {
    }

    @Override
    protected void onPrepare(int channel) {
    }

    @Override
    protected void onLoadFail(int channel, int code) {
    }
}
