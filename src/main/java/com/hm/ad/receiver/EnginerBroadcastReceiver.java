/*
 * Receives system and app broadcasts and turns them into msg_ad_engine_outer_ad messages for the
 * ad module. Package added and removed events carry an AdItem payload. Data-cleared, connectivity,
 * unlock and "alarm_receiver" events carry the action string as the payload. Screen off may
 * instead trigger a cloud config request. Each path runs only after the intent, its action, the
 * application and a module of type ADModule have all been found.
 */
package com.hm.ad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Message;
import android.text.TextUtils;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.pool.AdItem;
import com.hm.ads.sdk.AdsSdkManager;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.util.net.NetworkState;
import com.hm.base.android.mob.BaseModule;
import com.hm.ad.helper.AppInfoHelper;

public class EnginerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        AMApplication application = AMApplication.getInstance();
        if (application == null) {
            return;
        }
        // The module is looked up by the name "ad_module". If it is absent, or is some other
        // BaseModule type, the broadcast is dropped without effect.
        BaseModule baseModule = application.getModule("ad_module");
        if (baseModule == null) {
            return;
        }
        if (!(baseModule instanceof ADModule)) {
            return;
        }
        ADModule module = (ADModule) baseModule;
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED: {
                onPackageAdded(module, intent);
                break;
            }
            case Intent.ACTION_PACKAGE_REMOVED: {
                onPackageRemoved(module, intent);
                break;
            }
            case Intent.ACTION_SCREEN_OFF: {
                long currenTime = System.currentTimeMillis();
                // 1000 * 60 * 120 = 7,200,000 ms, which is two hours. A refresh is requested only
                // when the cached network state reports a connection and the last config is older
                // than that. For example, a config fetched 90 minutes ago is left alone, while one
                // fetched 130 minutes ago triggers a request.
                if (NetworkState.isConnectedCached() && currenTime - AdsSdkManager.getInstance().getLastConfigTime() > 1000 * 60 * 120) {
                    AdsSdkManager.getInstance().requestCloudConfig();
                }
                break;
            }
            // Screen on is matched here but takes no action.
            case Intent.ACTION_SCREEN_ON: {
                break;
            }
            // Unlock is posted 500 ms later. The delayed send first removes the pending unlock
            // message, so several quick unlocks yield one message.
            case Intent.ACTION_USER_PRESENT: {
                //解锁
                sendActionMessageDelayed(module, Intent.ACTION_USER_PRESENT, 500);
                break;
            }
            // Data cleared, connectivity and "alarm_receiver" are forwarded at once. They share
            // one message code, so a handler can tell them apart only by the action string in obj.
            case Intent.ACTION_PACKAGE_DATA_CLEARED: {
                sendActionMessage(module, action);
                break;
            }
            // Package restarted is matched but takes no action.
            case Intent.ACTION_PACKAGE_RESTARTED: {
                break;
            }
            case ConnectivityManager.CONNECTIVITY_ACTION: {
                sendActionMessage(module, action);
                break;
            }
            case "alarm_receiver":
                sendActionMessage(module,action);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the package name from the data URI's scheme-specific part, so "package:com.example"
     * gives "com.example". The app's own package is skipped. The AdItem holds just the name and
     * the action, with no label, icon or size.
     */
    private void onPackageRemoved(ADModule module, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        if (packageName == null) {
            return;
        }
        String ourPackageName = AMApplication.getInstance().getPackageName();
        //排除当前包名
        if (ourPackageName.equals(packageName)) {
            return;
        }
        AdItem adItem = new AdItem(packageName, intent.getAction());
        // Message.obtain takes a Message from the platform's pool rather than allocating a new
        // one.
        Message message = Message.obtain();
        message.what = AdMessages.msg_ad_engine_outer_ad;
        message.obj = adItem;
        module.sendMessage(message);
    }

    /**
     * Resolves the new app's label, icon and APK size through AppInfoHelper, then sends them in an
     * AdItem. The AdItem also carries the intent action, because add and remove use the same
     * message code and the action is what separates them.
     */
    private void onPackageAdded(ADModule module, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        if (packageName == null) {
            return;
        }
        String ourPackageName = AMApplication.getInstance().getPackageName();
        //排除当前包名
        if (ourPackageName.equals(packageName)) {
            return;
        }
        String appName = AppInfoHelper.getAppLabel(AMApplication.getInstance(), packageName);
        Drawable drawable = AppInfoHelper.getAppIcon(AMApplication.getInstance(), packageName);
        long apkSize = AppInfoHelper.getApkSize(AMApplication.getInstance(), packageName);
        AdItem adItem = new AdItem(packageName, appName, drawable, apkSize, intent.getAction());
        Message message = Message.obtain();
        message.what = AdMessages.msg_ad_engine_outer_ad;
        message.obj = adItem;
        module.sendMessage(message);
    }

    /**
     * Sends the action string right away. A null module makes the call a no-op.
     */
    private void sendActionMessage(ADModule module,String action){
        if (module == null){
            return;
        }
        Message message = Message.obtain();
        message.what = AdMessages.msg_ad_engine_outer_ad;
        message.obj = action;
        module.sendMessage(message);
    }

    /**
     * Posts the action after delay ms. Handler.removeMessages(what, obj) compares obj by
     * reference, so a pending message is replaced only when the same string instance is passed
     * again, as the Intent constant used by the unlock case is.
     */
    private void sendActionMessageDelayed(ADModule module,String action,long delay){
        if (module == null){
            return;
        }
        Message message = Message.obtain();
        message.what = AdMessages.msg_ad_engine_outer_ad;
        message.obj = action;
        // Only queued messages carrying this same action are dropped; package, connectivity and
        // alarm messages share the what but not the obj.
        module.removeMessages(AdMessages.msg_ad_engine_outer_ad, action);
        module.sendMessageDelayed(message,delay);
    }
}
