/*
 * Gates one ad placement with a daily cap, storing its window start, count and last show time
 * under the CleanResult prefs entries. onLoad and onShown keep the 24-hour window and the count in
 * step. check applies the connection, screen, config and timing rules and the cap, in that order.
 * Hitting the cap also sends msg_ad_clean_result_full_screen_limit_outer, the same code that
 * FullScreenAdTask sends.
 */
package com.hm.ad.task;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.util.net.NetworkState;
import com.gx.time.ElapsedTimeTracker;

public class FullScreenLimitAdTask extends AdTask {
    private AMApplication application;
    private ADModule module;

    public FullScreenLimitAdTask(AMApplication application, ADModule module) {
        super(application, module);
        this.application = application;
        this.module = module;
    }

    private long getLastShowTime(){
        return module.getAdManager().getPrefs().getCleanResultShowTime();
    }

    private void setLastShowTime(long timeInMillis){
        module.getAdManager().getPrefs().setCleanResultShowTime(timeInMillis);
    }

    private int getCount(){
        return module.getAdManager().getPrefs().getCleanResultShowCount();
    }

    private void setCount(int count){
        module.getAdManager().getPrefs().setCleanResultShowCount(count);
    }

    private long getStartTime(){
        return module.getAdManager().getPrefs().getCleanResultBeginTime();
    }

    private void resetCount(){
        module.getAdManager().getPrefs().markCleanResultBegin();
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
        // check uses this stamp to enforce the threshold gap.
        setLastShowTime(System.currentTimeMillis());

    }

    @Override
    public boolean check(ChannelConfig config) {
        if(!NetworkState.isConnected(application)){
            return false;
        }
        PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        // The screen must be on and the keyguard unlocked.
        if(!powerManager.isScreenOn() || keyguardManager.isKeyguardLocked()){
            return false;
        }

        if(config == null){
            return false;
        }

        if(!config.isEnabled()){
            return false;
        }

        // The interval is in hours. An interval of 12 needs 43,200,000 ms of tracker elapsed time.
        if(config.getInterval() * 3600000L > ElapsedTimeTracker.getInstance().getElapsedTime()){
            return false;
        }

        // A zero show time means no show yet, so the ad passes before the threshold and cap are
        // checked.
        if(getLastShowTime()==0){
            return true;
        }
        float threshold = config.getThreshold();
        // A threshold of 3.0 gives 10,800,000 ms between shows.
        if(System.currentTimeMillis() - getLastShowTime() < (long) (threshold * 3.6E06F)){
            return false;
        }

        int frequency = config.getFrequency();
        if(getCount() >= frequency){
            // This message is sent on each capped check, so repeated calls at the cap post it
            // repeatedly.
            application.sendEmptyMessage(AdMessages.msg_ad_clean_result_full_screen_limit_outer);
            return false;
        }

        return true;
    }
}
