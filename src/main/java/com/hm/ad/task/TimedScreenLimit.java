/*
 * Maps each CountedAdTask hook onto a Swipe entry of the ad manager's prefs: show time, show count
 * and begin time. SwipeGuideScene calls onLoad first, then check, and then onShown only when it
 * passes. The prefs are fetched anew on each call.
 */
package com.hm.ad.task;

import com.hm.ad.ADModule;
import com.hm.base.android.mob.AMApplication;

/**
 * Limit of the swipe guide (slot 204), counted under the Swipe prefs entries.
 */
public class TimedScreenLimit extends CountedAdTask {

    public TimedScreenLimit(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected long getLastShowTime() {
        return module.getAdManager().getPrefs().getSwipeShowTime();
    }

    @Override
    protected void setLastShowTime(long timeInMillis) {
        module.getAdManager().getPrefs().setSwipeShowTime(timeInMillis);
    }

    @Override
    protected int getCount() {
        return module.getAdManager().getPrefs().getSwipeShowCount();
    }

    @Override
    protected void setCount(int count) {
        module.getAdManager().getPrefs().setSwipeShowCount(count);
    }

    @Override
    protected long getStartTime() {
        return module.getAdManager().getPrefs().getSwipeBeginTime();
    }

    /**
     * A reset goes through markSwipeBegin, not setCount.
     */
    @Override
    protected void resetCount() {
        module.getAdManager().getPrefs().markSwipeBegin();
    }
}
