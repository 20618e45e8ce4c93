/*
 * Maps each CountedAdTask hook onto a HandLine entry of the ad manager's prefs: show time, show
 * count and begin time. The prefs are fetched through module on every call, so this object keeps
 * no copy of the stored values.
 */
package com.hm.ad.task;

import com.hm.ad.ADModule;
import com.hm.base.android.mob.AMApplication;

/**
 * Limit of the hand line card (slot 205), counted under the HandLine prefs entries.
 */
public class ScreenOnDailyLimit extends CountedAdTask {

    public ScreenOnDailyLimit(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected long getLastShowTime() {
        return module.getAdManager().getPrefs().getHandLineShowTime();
    }

    @Override
    protected void setLastShowTime(long timeInMillis) {
        module.getAdManager().getPrefs().setHandLineShowTime(timeInMillis);
    }

    @Override
    protected int getCount() {
        return module.getAdManager().getPrefs().getHandLineShowCount();
    }

    @Override
    protected void setCount(int count) {
        module.getAdManager().getPrefs().setHandLineShowCount(count);
    }

    @Override
    protected long getStartTime() {
        return module.getAdManager().getPrefs().getHandLineBeginTime();
    }

    /**
     * A reset calls markHandLineBegin rather than setCount, so the prefs class decides what it
     * clears.
     */
    @Override
    protected void resetCount() {
        module.getAdManager().getPrefs().markHandLineBegin();
    }
}
