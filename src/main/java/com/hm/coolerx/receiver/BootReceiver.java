/*
 * Listens for connectivity changes and for a swipe-close action. On a connectivity change it
 * compares the active network type with the last one seen and sends an app message only when the
 * type differs. The close action is recorded as an analytics event.
 */
package com.hm.coolerx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.util.net.NetworkState;
import com.hm.coolerx.CoolerApp;
import com.patentnhtzz.coolexpert.R;

public class BootReceiver extends BroadcastReceiver {

    /**
     * Starts at a value no network type uses, so the first broadcast with an active network always
     * counts as a change.
     */
    private int lastNetworkType = -49;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkState.isConnected(AMApplication.getInstance());
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            CoolerApp application = (CoolerApp) AMApplication.getInstance();
            // When there is no active network, no message is sent and the stored type is not
            // reset, so reconnecting on the same type is not reported.
            if (application != null && networkInfo != null && lastNetworkType != networkInfo.getType()) {
                application.sendEmptyMessage(R.id.msg_news_network_status_changed);
                lastNetworkType = networkInfo.getType();
            }

            if (networkInfo != null && networkInfo.isAvailable()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                }
            }
        } else if (intent.getAction().equals("com.elvodex.CLOSE_EMPTY")) {
            // slide empty.
            CoolerApp application = (CoolerApp) CoolerApp.getInstance();
            application.trackEvent("", "show", "ad_swipe_close");
        }
    }
}
