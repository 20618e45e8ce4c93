/*
 * Maps each CountedAdTask hook onto a FullScreen entry of the ad manager's prefs: show time, show
 * count and begin time. OuterScene's default getLimit hands out this task through
 * getOuterAllRequestLimit, so slot 201 requests and shows run through it. The prefs are looked up
 * on every call.
 */
package com.hm.ad.task;

import com.hm.ad.ADModule;
import com.hm.base.android.mob.AMApplication;

/**
 * Limit of the full-screen ad outside the app (slot 201), counted under the FullScreen prefs entries.
 */
public class OuterAllRequestLimit extends CountedAdTask {

    public OuterAllRequestLimit(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected long getLastShowTime() {
        return module.getAdManager().getPrefs().getFullScreenShowTime();
    }

    @Override
    protected void setLastShowTime(long timeInMillis) {
        module.getAdManager().getPrefs().setFullScreenShowTime(timeInMillis);
    }

    @Override
    protected int getCount() {
        return module.getAdManager().getPrefs().getFullScreenShowCount();
    }

    @Override
    protected void setCount(int count) {
        module.getAdManager().getPrefs().setFullScreenShowCount(count);
    }

    @Override
    protected long getStartTime() {
        return module.getAdManager().getPrefs().getFullScreenBeginTime();
    }

    /**
     * A reset goes through markFullScreenBegin, not setCount.
     */
    @Override
    protected void resetCount() {
        module.getAdManager().getPrefs().markFullScreenBegin();
    }
}
