package com.hm.ad.adscene.outer;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdSceneCore;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.TimedScreenLimit;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.AMApplication;

/**
 * Sends the swipe guide show message when the slot's swipe placement passes its limit task, like
 * WeatherGuideScene does for the weather guide.
 */
public class SwipeGuideScene extends AdSceneCore {

    public SwipeGuideScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    public boolean showSwipeGuide(int type, boolean isNow) {
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(type);
        // Any config type passes here, not only an AdItem. Only the limit decides.
        ChannelConfig config = pool == null ? null : pool.pickAd();
        if (config == null) {
            return false;
        }
        TimedScreenLimit limit = module.getServiceRegistry().getTimedScreenLimit();
        // Counted before the check, so forced and refused calls also count as loads.
        limit.onLoad();
        if (!isNow && !limit.check(config)) {
            return false;
        }
        // The show is recorded as soon as the check passes, before the message goes out.
        limit.onShown();
        application.sendEmptyMessage(AdMessages.msg_swipe_guide_show);
        return true;
    }
}
