package com.hm.coolerx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hm.base.android.mob.AMApplication;
import com.patentnhtzz.coolexpert.R;

/**
 * Tells the app when the home key closed the system dialogs.
 */
public class KeyReasonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant avoids a null check; any other reason, or none, is
        // ignored.
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            AMApplication.getInstance().sendEmptyMessage(R.id.msg_app_home_key_press);
        }
    }
}
