/*
 * Gates one ad placement by spacing alone, storing only a last show time under the SmartCool prefs
 * entries. There is no count or daily window, so onLoad does nothing and onShown just stamps the
 * time. Unlike the counted policies, check also refuses while AppInfoHelper reports the app in the
 * foreground, and it applies no interval check.
 */
package com.hm.ad.task;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.hm.ad.ADModule;
import com.hm.ad.helper.AppInfoHelper;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.util.net.NetworkState;

public class IntervalAdTask extends AdTask {
    private AMApplication application;
    private ADModule module;

    public IntervalAdTask(AMApplication application, ADModule module) {
        super(application, module);
        this.application = application;
        this.module = module;
    }

    private long getLastShowTime() {
        return module.getAdManager().getPrefs().getSmartCoolShowTime();
    }

    private void setLastShowTime(long timeInMillis) {
        module.getAdManager().getPrefs().setSmartCoolShowTime(timeInMillis);
    }


    @Override
    public void onLoad() {

    }

    @Override
    public void onShown() {
        // Only the time is recorded, so the number of shows is never limited, just the gap between
        // them.
        setLastShowTime(System.currentTimeMillis());

    }

    @Override
    public boolean check(ChannelConfig config) {
        if (!NetworkState.isConnected(application)) {
            return false;
        }
        PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        if (!powerManager.isScreenOn() || keyguardManager.isKeyguardLocked()) {
            return false;
        }

        // The ad is refused while AppInfoHelper.isAppInForeground reports true, and this check
        // runs before the config is looked at.
        if(AppInfoHelper.isAppInForeground()){
            return false;
        }

        if (config == null) {
            return false;
        }

        if (!config.isEnabled()) {
            return false;
        }


        // A zero stored time, meaning never shown, passes immediately.
        if(getLastShowTime()==0){
            return true;
        }
        float threshold = config.getThreshold();
        // For example, a threshold of 0.75 becomes 2,700,000 ms, so a show 30 minutes ago still
        // blocks.
        if (System.currentTimeMillis() - getLastShowTime() < (long) (threshold * 3.6E06F)) {
            return false;
        }
        return true;
    }
}
