package com.hm.ads.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hm.ads.sdk.util.ServiceUtils;

/**
 * Starts the keep-alive service again after a boot or a network change, when it is not running.
 */
public class KeepAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ServiceUtils.isServiceRunning(context, "com.hm.base.android.mob.MobStateService")) {
            // setPackage makes the intent explicit to this app, which startService requires for
            // services since Android 5.0.
            context.startService(new Intent("com.hm.aiosdk.KEEPER_ACTION_START_SERVICE").setPackage(context.getPackageName()));
        }
    }
}
