/*
 * CountedAdTask whose state lives in the Report prefs entries, selected by a key. Tasks with
 * different keys keep separate windows, counts and show times. onLimitReached is not overridden,
 * so reaching the cap does nothing beyond returning false.
 */
package com.hm.ad.task;

import com.hm.ad.ADModule;
import com.hm.base.android.mob.AMApplication;

public class KeyedAdTask extends CountedAdTask {
    /**
     * Passed to every prefs accessor, so two instances built with the same key share one set of
     * stored values.
     */
    private String key;
    public KeyedAdTask(AMApplication application, ADModule module, String key) {
        super(application, module);
        this.key = key;
    }

    @Override
    protected long getLastShowTime(){
        return module.getAdManager().getPrefs().getReportShowTime(key);
    }

    @Override
    protected void setLastShowTime(long timeInMillis){
        module.getAdManager().getPrefs().setReportShowTime(timeInMillis, key);
    }

    @Override
    protected int getCount(){
        return module.getAdManager().getPrefs().getReportShowCount(key);
    }

    @Override
    protected void setCount(int count){
        module.getAdManager().getPrefs().setReportShowCount(count, key);
    }

    @Override
    protected long getStartTime(){
        return module.getAdManager().getPrefs().getReportBeginTime(key);
    }

    @Override
    protected void resetCount(){
        module.getAdManager().getPrefs().markReportBegin(key);
    }
}
