/*
 * Maps each CountedAdTask hook onto one of the Weather entries in the ad manager's prefs: show
 * time, show count and begin time. Every call fetches the prefs anew through module, so no value
 * is cached in this object.
 */
package com.hm.ad.task;

import com.hm.ad.ADModule;
import com.hm.base.android.mob.AMApplication;

/**
 * Limit of the weather guide (slot 206), counted under the Weather prefs entries.
 */
public class NetworkScreenOnDailyLimit extends CountedAdTask {

    public NetworkScreenOnDailyLimit(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected long getLastShowTime() {
        return module.getAdManager().getPrefs().getWeatherShowTime();
    }

    @Override
    protected void setLastShowTime(long timeInMillis) {
        module.getAdManager().getPrefs().setWeatherShowTime(timeInMillis);
    }

    @Override
    protected int getCount() {
        return module.getAdManager().getPrefs().getWeatherShowCount();
    }

    @Override
    protected void setCount(int count) {
        module.getAdManager().getPrefs().setWeatherShowCount(count);
    }

    @Override
    protected long getStartTime() {
        return module.getAdManager().getPrefs().getWeatherBeginTime();
    }

    /**
     * A reset calls markWeatherBegin instead of setCount, so the prefs class decides what the
     * reset clears.
     */
    @Override
    protected void resetCount() {
        module.getAdManager().getPrefs().markWeatherBegin();
    }
}
