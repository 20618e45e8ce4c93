/*
 * Checks whether a group's first pool item can be loaded, for a scene that has no card view and
 * ignores all ad events. reset runs the base reset and then preloads with 213. hasAd clears
 * currentAd on each path where nothing is tried, and otherwise returns loadItem's result.
 */
package com.hm.ad.adscene.outer;

import com.hm.ad.ADModule;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;

import java.util.List;

public class CheckScene extends AdScene {


    public CheckScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    public void reset() {
        super.reset();
        preload(213);
    }

    @Override
    protected AdSceneViewBase createCardView() {
        return null;
    }

    @Override
    protected void onLoaded(int channel) {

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

    /**
     * Only the first entry of getItems is tried; there is no weighted pick. For an AdItem the
     * result comes from loadItem and this method leaves currentAd alone. A missing pool, an empty
     * list or any other first entry sets currentAd to null and returns false.
     */
    public boolean hasAd(int group) {
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(group);
        if(pool==null){
            currentAd = null;
            return false;
        }
        List<ChannelConfig> list = pool.getItems();
        if (list == null || list.isEmpty()){
            currentAd = null;
            return false;
        }
        ChannelConfig testA = list.get(0);
        if (testA != null && testA instanceof AdItem) {
            return loadItem((AdItem) testA);
        }
        currentAd = null;
        return false;
    }
}
