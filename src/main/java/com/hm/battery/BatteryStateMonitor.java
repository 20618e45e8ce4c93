package com.hm.battery;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.hm.base.android.mob.AMApplication;
import com.hm.cpu.AppRes;
import com.hm.cpu.CpuModule;

/**
 * Turns the power broadcasts into app messages: plugging in asks for the smart charging screen,
 * with arg2 0 while the keyguard is locked and 1 otherwise; unplugging closes it.
 */
public class BatteryStateMonitor {

    private final AMApplication application;

    public BatteryStateMonitor(AMApplication application, CpuModule cpuModule) {
        this.application = application;
    }

    public void handleIntent(Intent intent) {
        // A null intent or any other action sends nothing.
        if (intent != null && Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            KeyguardManager keyguard = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
            Message msg = Message.obtain();
            msg.what = AppRes.CpuMessages.msg_cpu_show_smart_charging_view;
            // A missing keyguard service counts as unlocked, which gives 1.
            msg.arg2 = keyguard != null && keyguard.isKeyguardLocked() ? 0 : 1;
            application.sendMessage(msg);
        } else if (intent != null && Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            // The message carries no arguments, unlike the connect message.
            application.sendEmptyMessage(AppRes.CpuMessages.msg_cpu_hide_smart_charging_view);
        }
    }
}
