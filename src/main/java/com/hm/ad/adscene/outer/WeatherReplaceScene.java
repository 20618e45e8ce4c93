/*
 * Loads the weather screen's ad card and posts msg_weather_replace_ad_loaded once it is ready.
 * reset preloads slot 209 after the base reset, while showAd takes its slot from the caller. The
 * loaded ad goes into a ReplaceCardView.
 */
package com.hm.ad.adscene.outer;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.view.card.ReplaceCardView;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;

import java.util.List;

/**
 * The ad card put into the weather screen (slot 209), the weather counterpart of
 * SwipeReplaceScene: once loaded it tells the app, which takes the card through getHookView.
 */
public class WeatherReplaceScene extends AdScene {

    public WeatherReplaceScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected AdSceneViewBase createCardView() {
        return new ReplaceCardView(application);
    }

    @Override
    public void reset() {
        super.reset();
        preload(209);
    }

    /**
     * isForce is ignored, and no limit task is consulted. The pool's first item is loaded
     * directly, with no weighted pick. False comes back for a missing pool, an empty list, or a
     * first item that is not an AdItem.
     */
    public boolean showAd(int group, boolean isForce) {
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(group);
        if (pool == null) {
            return false;
        }
        List<ChannelConfig> list = pool.getItems();
        if (list.isEmpty() || !(list.get(0) instanceof AdItem)) {
            return false;
        }
        currentAd = null;
        return loadItem((AdItem) list.get(0));
    }

    @Override
    protected void onLoaded(int channel) {
        application.sendEmptyMessage(AdMessages.msg_weather_replace_ad_loaded);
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

    @Override
    protected void onLoadFail(int channel, int code) {
    }
}
