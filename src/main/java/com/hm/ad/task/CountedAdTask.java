/*
 * Template for ad policies that limit shows within a 24-hour window. The six abstract hooks at the
 * end supply the stored window start, count and last show time, and onLoad, onShown and check read
 * and write them. A subclass picks where that state is kept and may override onLimitReached to
 * react when the cap blocks a show.
 */
package com.hm.ad.task;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.hm.ad.ADModule;
import com.hm.ad.helper.BooleanUtil;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.util.net.NetworkState;
import com.gx.time.ElapsedTimeTracker;

/**
 * 支持24小时内次数统计的广告task抽象
 */

public abstract class CountedAdTask extends AdTask {
    protected AMApplication application;
    protected ADModule module;

    public CountedAdTask(AMApplication application, ADModule module){
        super(application, module);
        this.application = application;
        this.module = module;
    }

    /**
     * 总次数上限后的动作，默认不做任何操作
     */
    protected void onLimitReached() {
    }

    @Override
    public void onLoad() {
        //是否已经超过24小时，那么重置计数
        if (System.currentTimeMillis() - getStartTime() > 86400000L) {
            resetCount();
            setCount(0);
        }
    }

    @Override
    public void onShown() {
        //是否已经超过24小时
        if (System.currentTimeMillis() - getStartTime() > 86400000L) {
            // A show after the window lapses opens the new window and is counted as its first.
            resetCount();
            setCount(1);
        } else {
            setCount(getCount() + 1);
        }
        setLastShowTime(System.currentTimeMillis());

    }

    @Override
    public boolean check(ChannelConfig config) {
        if (!NetworkState.isConnected(application)) {
            return false;
        }
        PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        // The screen must be on and the keyguard unlocked for the ad to pass.
        if(!powerManager.isScreenOn() || keyguardManager.isKeyguardLocked()){
            return false;
        }

        if (config == null) {
            return false;
        }

        if (!BooleanUtil.identity(config.isEnabled())) {
            return false;
        }
        // The interval is in hours, multiplied by 3,600,000. For example, an interval of 1 needs
        // 3,600,000 ms of tracker elapsed time.
        if (config.getInterval() * 3600000L > ElapsedTimeTracker.getInstance().getElapsedTime()) {
            return false;
        }
        // A zero last show time means no show has happened yet, so the spacing and cap checks, and
        // therefore onLimitReached, are skipped.
        if (getLastShowTime() == 0) {
            return true;
        }
        float threshold = config.getThreshold();
        // A threshold of 0.25 hours becomes 900,000 ms, the minimum gap between shows.
        if (System.currentTimeMillis() - getLastShowTime() < (long) (threshold * 3.6E06F)) {
            return false;
        }
        int frequency = config.getFrequency();
        if (getCount() >= frequency) {
            // Runs on every check call that hits the cap, not just the first one, so the hook may
            // fire many times per window.
            onLimitReached();
            return false;
        }

        return true;
    }

    /**
     * Marks the start of a new counting window, which getStartTime then reports to onLoad and
     * onShown.
     */
    protected abstract void resetCount();

    protected abstract long getStartTime();

    protected abstract int getCount();

    protected abstract void setLastShowTime(long timeInMillis);

    protected abstract void setCount(int count);

    protected abstract long getLastShowTime();
}
