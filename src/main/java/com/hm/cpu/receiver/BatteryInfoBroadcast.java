package com.hm.cpu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hm.base.android.mob.AMApplication;
import com.hm.cpu.CpuModule;

/**
 * Hands the battery, power and screen broadcasts that CpuModule registers for to the module.
 */
public class BatteryInfoBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CpuModule module = (CpuModule) AMApplication.getInstance().getModule("cpu_module");
        // A broadcast that arrives while no cpu_module is registered is dropped. Both calls get
        // every intent, including screen ones, so each has to check the action.
        if (module != null) {
            module.handleBatteryChanged(intent);
            module.forwardIntent(intent);
        }
    }
}
