package com.hm.ad.task;

import com.gx.time.ElapsedTimeTracker;
import com.hm.ad.ADModule;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.AMApplication;

import java.util.List;

/**
 * Smart charging (slot 210), driven by the first config of the slot's pool alone: it is offered
 * while that config is enabled, and ready once its interval, in hours of tracked time, has passed.
 * It keeps no count.
 */
public class ConfigDrivenLimit extends AdTask {
    private ADModule module;

    public ConfigDrivenLimit(AMApplication application, ADModule module) {
        super(application, module);
        this.module = module;
    }

    private ChannelConfig getConfig() {
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(210);
        List<ChannelConfig> configs = pool == null ? null : pool.getItems();
        // A missing pool or an empty list gives null, and then isAvailable and check are both
        // false.
        return configs == null || configs.isEmpty() ? null : configs.get(0);
    }

    public boolean isAvailable() {
        ChannelConfig config = getConfig();
        return config != null && config.isEnabled();
    }

    public boolean isReady() {
        return check(getConfig());
    }

    /**
     * Loads and shows change nothing here. Readiness depends only on tracked time.
     */
    @Override
    public void onLoad() {
    }

    @Override
    public void onShown() {
    }

    @Override
    public boolean check(ChannelConfig config) {
        // 3600000L is one hour in ms and keeps the product long. An interval of 2 needs 7,200,000
        // ms tracked.
        return config != null && config.isEnabled()
                && config.getInterval() * 3600000L <= ElapsedTimeTracker.getInstance().getElapsedTime();
    }
}
