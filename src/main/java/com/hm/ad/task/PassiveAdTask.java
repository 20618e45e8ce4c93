/*
 * Policy whose check passes only once the config's interval, in hours, has elapsed on the tracker,
 * and which stores nothing on load or show.
 */
package com.hm.ad.task;

import com.hm.ad.ADModule;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.AMApplication;
import com.gx.time.ElapsedTimeTracker;

public class PassiveAdTask extends AdTask{
    private AMApplication application;
    private ADModule module;
    public PassiveAdTask(AMApplication application,ADModule module) {
        super(application,module);
        this.application = application;
        this.module = module;
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onShown() {

    }

    @Override
    public boolean check(ChannelConfig config) {
        // For example, an interval of 1 passes once the tracker's elapsed time reaches 3,600,000
        // ms. Network, screen, enabled state and counts are not checked.
        return config.getInterval() * 3600000L <=  ElapsedTimeTracker.getInstance().getElapsedTime();
    }
}
