/*
 * Gates one ad placement with a daily cap, keeping its state under the SmartMonitor prefs entries.
 * onLoad restarts a lapsed 24-hour window. onShown counts the show, opening a new window if
 * needed, and stamps the show time. check passes the ad only when there is a connection, the
 * screen is on and unlocked, the config is enabled, enough tracker time has elapsed, the threshold
 * gap has passed and the count is below the frequency.
 */
package com.hm.ad.task;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.hm.ad.ADModule;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.util.net.NetworkState;
import com.gx.time.ElapsedTimeTracker;

/**
 * Ad policy capped per 24 hours, with its count kept under the SmartMonitor prefs entries.
 */
public class QuotaAdTask extends AdTask {
    private AMApplication application;
    private ADModule module;

    public QuotaAdTask(AMApplication application, ADModule module) {
        super(application, module);
        this.application = application;
        this.module = module;
    }

    private long getLastShowTime(){
        return module.getAdManager().getPrefs().getSmartMonitorShowTime();
    }

    private void setLastShowTime(long timeInMillis){
        module.getAdManager().getPrefs().setSmartMonitorShowTime(timeInMillis);
    }

    private int getCount(){
        return module.getAdManager().getPrefs().getSmartMonitorShowCount();
    }

    private void setCount(int count){
        module.getAdManager().getPrefs().setSmartMonitorShowCount(count);
    }

    private long getStartTime(){
        return module.getAdManager().getPrefs().getSmartMonitorBeginTime();
    }

    private void resetCount(){
        module.getAdManager().getPrefs().markSmartMonitorBegin();
    }

    @Override
    public void onLoad() {
        //是否已经超过24小时，那么重置计数
        if(System.currentTimeMillis() - getStartTime() > 86400000L){
            resetCount();
            setCount(0);
        }

    }

    @Override
    public void onShown() {
        //是否已经超过24小时
        if(System.currentTimeMillis() - getStartTime() > 86400000L){
            resetCount();
            setCount(1);
        }else{
            setCount(getCount() + 1);
        }
        // The show time is what check compares the threshold against.
        setLastShowTime(System.currentTimeMillis());

    }

    @Override
    public boolean check(ChannelConfig config) {
        if(!NetworkState.isConnected(application)){
            return false;
        }
        PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        // The ad is refused while the screen is off or the keyguard is locked.
        if(!powerManager.isScreenOn() || keyguardManager.isKeyguardLocked()){
            return false;
        }

        if(config == null){
            return false;
        }

        if(!config.isEnabled()){
            return false;
        }

        // The interval is in hours. For example, an interval of 2 needs 7,200,000 ms of tracker
        // elapsed time.
        if(config.getInterval() * 3600000L > ElapsedTimeTracker.getInstance().getElapsedTime()){
            return false;
        }

        // A zero show time, meaning never shown, skips the gap and cap checks.
        if(getLastShowTime()==0){
            return true;
        }
        float threshold = config.getThreshold();
        // A threshold of 1.0 gives 3,600,000 ms between shows.
        if(System.currentTimeMillis() - getLastShowTime() < (long) (threshold * 3.6E06F)){
            return false;
        }

        int frequency = config.getFrequency();
        // For example, with a frequency of 5 the sixth show in a window is refused. The count is
        // not reset by check itself.
        if(getCount() >= frequency){
            return false;
        }

        return true;
    }
}
