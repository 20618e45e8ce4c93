/*
 * Backs the CountedAdTask hooks with the Splash entries of the ad manager's prefs, one getter or
 * setter per hook. The show time, the show count and the begin time each map to their own prefs
 * entry. The prefs are fetched through module on every call, so this object holds no copy.
 */
package com.hm.ad.task;

import com.hm.ad.ADModule;
import com.hm.base.android.mob.AMApplication;

/**
 * Limit of the front, trigger and splash ads (slots 102 to 104), counted under the Splash prefs
 * entries.
 */
public class ConnectedScreenOnLimit extends CountedAdTask {

    public ConnectedScreenOnLimit(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected long getLastShowTime() {
        return module.getAdManager().getPrefs().getSplashShowTime();
    }

    @Override
    protected void setLastShowTime(long timeInMillis) {
        module.getAdManager().getPrefs().setSplashShowTime(timeInMillis);
    }

    @Override
    protected int getCount() {
        return module.getAdManager().getPrefs().getSplashShowCount();
    }

    @Override
    protected void setCount(int count) {
        module.getAdManager().getPrefs().setSplashShowCount(count);
    }

    @Override
    protected long getStartTime() {
        return module.getAdManager().getPrefs().getSplashBeginTime();
    }

    /**
     * resetCount goes through markSplashBegin rather than setSplashShowCount, so what a reset
     * clears is up to the prefs class.
     */
    @Override
    protected void resetCount() {
        module.getAdManager().getPrefs().markSplashBegin();
    }
}
