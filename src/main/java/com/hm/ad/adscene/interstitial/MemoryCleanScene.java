package com.hm.ad.adscene.interstitial;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.AdTask;
import com.hm.ad.view.card.BasicCardView;
import com.hm.adsbuisiness.adapter.NativeAd2;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;

import java.util.List;

/**
 * Memory-clean result card, the counterpart of CleanScene for the memory result screen: it shows
 * the ad in a BasicCardView and tells the screen through the msg_ad_memory_clean_* messages.
 */
public class MemoryCleanScene extends AdScene {

    public MemoryCleanScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected AdSceneViewBase createCardView() {
        return new BasicCardView(application);
    }

    @Override
    public void reset() {
        super.reset();
        // Preloads slot 106 each time the scene is reset.
        preload(106);
    }

    /**
     * Fills the "da" unit of the pool's first item ahead of the screen, when its limit allows.
     */
    public void prepareAd(int type, boolean disableLaunch) {
        // Uses the pool's first item, not a weighted pick, so it can differ from what showAd later
        // picks.
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(type);
        if (pool == null) {
            return;
        }
        List<ChannelConfig> configs = pool.getItems();
        // isEmpty comes before get(0), and the instanceof test comes before the cast below. If any
        // test fails, nothing is filled.
        if (configs.isEmpty() || !(configs.get(0) instanceof AdItem)
                || !module.getServiceRegistry().getServiceByCode(type).check(configs.get(0))) {
            return;
        }
        NativeAd2 nativeAd = ((AdItem) configs.get(0)).findItem("da");
        if (nativeAd != null) {
            try {
                nativeAd.fill();
            } catch (AdException e) {
                // a prefetch that fails leaves the screen to its own request
            }
        }
    }

    /**
     * Loads a config picked from the pool; one that is not an AdItem asks for the default card.
     */
    public void showAd(int type, boolean disableLaunch) {
        // Cleared before any early return, so a failed pick still drops the ad from an earlier
        // call.
        currentAd = null;
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(type);
        ChannelConfig config = pool == null ? null : pool.pickAd();
        if (config == null) {
            return;
        }
        // A config that is not an AdItem loads nothing and lets the screen show its default card.
        if (!(config instanceof AdItem)) {
            application.sendEmptyMessage(AdMessages.msg_ad_memory_clean_show_default);
            return;
        }
        AdTask task = module.getServiceRegistry().getServiceByCode(type);
        // When the limit refuses, nothing loads and no message is sent.
        if (task.check(config)) {
            loadItem((AdItem) config);
        }
    }

    @Override
    protected void onLoaded(int channel) {
        // Channels 1, 3 and 4 all report through the da message.
        switch (channel) {
            case 1:
            case 3:
            case 4:
                application.sendEmptyMessage(AdMessages.msg_ad_memory_clean_da_loaded);
                break;
            case 2:
                application.sendEmptyMessage(AdMessages.msg_ad_memory_clean_am_loaded);
                break;
            case 9:
                application.sendEmptyMessage(AdMessages.msg_ad_memory_clean_mopub_native_loaded);
                break;
        }
    }

    @Override
    protected void onLoadFail(int channel, int code) {
        // Only channels 1, 2 and 4 report a failure. Any other channel fails without a message.
        switch (channel) {
            case 1:
                application.sendEmptyMessage(AdMessages.msg_ad_memory_clean_da_fail);
                break;
            case 2:
            case 4:
                application.sendEmptyMessage(AdMessages.msg_ad_memory_clean_am_failed_to_load);
                break;
        }
    }

    @Override
    protected void onClick(int channel) {
    }

    @Override
    protected void onShow(int channel) {
    }

    @Override
    protected void onClosed(int channel) {
    }

    @Override
    protected void onPrepare(int channel) {
    }
}
