package com.hm.ad;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Message;

import com.hm.ad.manager.AdManager;
import com.hm.ad.manager2.AdSceneManager;
import com.hm.ad.manager2.AdSlotRegistry;
import com.hm.ad.manager2.SceneDispatcher;
import com.hm.ad.manager2.ServiceFactory;
import com.hm.ad.manager2.ServiceRegistry;
import com.hm.ad.pool.AdItem;
import com.hm.ad.prefs.AdPrefs;
import com.hm.ad.receiver.EnginerBroadcastReceiver;
import com.hm.ads.sdk.ResourceIds;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.BaseModule;

/**
 * The ad module: its pools (one per slot), limit tasks, inner scenes (101 to 108), outer scenes
 * (201 to 218) and preferences. Its pools are filled once the ads SDK has its config, and the
 * system broadcasts it listens to start the outer scenes.
 */
public class ADModule extends BaseModule {

    private ServiceFactory services;
    private AdManager adManager;
    private boolean initialized;

    public ADModule(AMApplication application, String name) {
        super(application, name);
    }

    @Override
    protected void onCreate() throws Exception {
        services = new ServiceFactory(application, this);
        adManager = new AdManager(application);
    }

    @Override
    protected void onReady() throws Exception {
        EnginerBroadcastReceiver receiver = new EnginerBroadcastReceiver();
        IntentFilter screen = new IntentFilter();
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_USER_PRESENT);
        screen.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        IntentFilter packages = new IntentFilter();
        packages.addAction(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
        packages.addDataScheme("package");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, screen, Context.RECEIVER_EXPORTED);
            application.registerReceiver(receiver, packages, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(receiver, screen);
            application.registerReceiver(receiver, packages);
        }
    }

    /**
     * True once the pools are filled from the ads SDK's config.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public AdSlotRegistry getAdSlotRegistry() {
        return services.getAdSlotRegistry();
    }

    public ServiceRegistry getServiceRegistry() {
        return services.getServiceRegistry();
    }

    public AdSceneManager getAdSceneManager() {
        return services.getAdSceneManager();
    }

    public SceneDispatcher getSceneDispatcher() {
        return services.getSceneDispatcher();
    }

    public AdPrefs getAdPrefs() {
        return services.getAdPrefs();
    }

    public AdManager getAdManager() {
        return adManager;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        if (msg.what == ResourceIds.UiIds.msg_ad_sdk_init_finish) {
            getAdSlotRegistry().initSlots();
            getAdSlotRegistry().loadAll();
            initialized = true;
        } else if (msg.what == AdMessages.msg_ad_engine_outer_ad && initialized) {
            onOuterEvent(msg.obj);
        }
    }

    /**
     * A package added or removed goes to the app as the smart monitor's app info; unlocking asks
     * for the full-screen ad, smart cool and the swipe guide, each while its switch is on, and shows
     * or hides the hand line by its switch; a connectivity change for the weather guide; cleared
     * app data for the check ad.
     */
    private void onOuterEvent(Object event) {
        if (event instanceof AdItem) {
            Message message = Message.obtain();
            message.what = AdMessages.msg_ad_smart_monitor_app_info;
            message.obj = event;
            sendMessage(message);
        } else if (Intent.ACTION_USER_PRESENT.equals(event)) {
            AdPrefs prefs = getAdPrefs();
            if (prefs.getFullScreenAdSwitch()) {
                getSceneDispatcher().handleEvent(201, false);
            }
            if (prefs.getSmartCoolAdSwitch()) {
                getSceneDispatcher().handleEvent(203, false);
            }
            if (prefs.getSwipeAdSwitch()) {
                getSceneDispatcher().handleEvent(204, false);
            }
            sendEmptyMessage(prefs.getHandLineAdSwitch() ? AdMessages.msg_ad_show_hand_line_view
                    : AdMessages.msg_ad_hide_hand_line_view);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(event)) {
            getSceneDispatcher().handleEvent(206, false);
        } else if (Intent.ACTION_PACKAGE_DATA_CLEARED.equals(event)) {
            getSceneDispatcher().handleEvent(213, false);
        }
    }
}
