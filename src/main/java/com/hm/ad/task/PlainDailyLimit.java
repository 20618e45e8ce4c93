/*
 * Maps each CountedAdTask hook onto a SwipeReplace entry of the ad manager's prefs: show time,
 * show count and begin time. Each read and write fetches the prefs through module, so this object
 * caches nothing. The setters take the value as given.
 */
package com.hm.ad.task;

import com.hm.ad.ADModule;
import com.hm.base.android.mob.AMApplication;

/**
 * Limit of the swipe replace card (slot 208), counted under the SwipeReplace prefs entries.
 */
public class PlainDailyLimit extends CountedAdTask {

    public PlainDailyLimit(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected long getLastShowTime() {
        return module.getAdManager().getPrefs().getSwipeReplaceShowTime();
    }

    @Override
    protected void setLastShowTime(long timeInMillis) {
        module.getAdManager().getPrefs().setSwipeReplaceShowTime(timeInMillis);
    }

    @Override
    protected int getCount() {
        return module.getAdManager().getPrefs().getSwipeReplaceShowCount();
    }

    @Override
    protected void setCount(int count) {
        module.getAdManager().getPrefs().setSwipeReplaceShowCount(count);
    }

    @Override
    protected long getStartTime() {
        return module.getAdManager().getPrefs().getSwipeReplaceBeginTime();
    }

    /**
     * A reset uses markSwipeReplaceBegin instead of setCount, so what is cleared depends on the
     * prefs class.
     */
    @Override
    protected void resetCount() {
        module.getAdManager().getPrefs().markSwipeReplaceBegin();
    }
}
