/*
 * Builds a second AMApplication around the host Application through create. Modules, the settings
 * holder, the task manager and outgoing messages all come from the global
 * AMApplication.getInstance(), not from this object. The only state it owns is a lazily built
 * PrefsStore. Its registration hooks are empty and its identity getters return 0 or null, so it
 * registers nothing of its own.
 */
package com.hm.ads.sdk;

import android.app.Application;
import android.os.Message;

import com.hm.ads.sdk.storage.PrefsStore;
import com.hm.adsbuisiness.AdsModule;
import com.hm.adtools.AdToolsModule;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.LocalCache;
import com.hm.base.android.mob.ManagerFactory;
import com.hm.base.android.mob.ModuleRegistry;
import com.hm.base.android.mob.config.MobConfig;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.TaskMarkCache;
import com.hm.base.android.mob.task.mark.ATaskMark;

/**
 * The ads SDK's view of the application that hosts it (AMApplication.attach): it has the host's
 * context, and reaches the host's ads and ad tools modules, settings and messages. Its own
 * registry loads no modules.
 */
public class HmAdsSDKApp extends AMApplication {

    private PrefsStore prefsStore;

    /**
     * attach runs before the object is returned, so no caller gets an unattached instance.
     */
    public static HmAdsSDKApp create(Application host) {
        HmAdsSDKApp app = new HmAdsSDKApp();
        app.attach(host);
        return app;
    }

    /**
     * synchronized, so concurrent first calls build one PrefsStore, not two.
     */
    public synchronized PrefsStore getPrefsStore() {
        if (prefsStore == null) {
            prefsStore = new PrefsStore(this);
        }
        return prefsStore;
    }

    public AdsModule getAdsModule() {
        // Looked up by name on the global instance on each call, and never cached here.
        return (AdsModule) AMApplication.getInstance().getModule("ads_module");
    }

    public AdToolsModule getAdToolsModule() {
        return (AdToolsModule) AMApplication.getInstance().getModule("adtools_module");
    }

    public void forwardMessage(Message message) {
        AMApplication.getInstance().sendMessage(message);
    }

    @Override
    public MobConfig getSettingsHolder() {
        return AMApplication.getInstance().getSettingsHolder();
    }

    @Override
    public int getModulesXmlResId() {
        // The identity values here are 0 or null, and createSettings returns null. Settings reach
        // callers through getSettingsHolder from the global instance instead.
        return 0;
    }

    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public LocalCache createSettings() {
        return null;
    }

    @Override
    protected void onInitModules() {
    }

    @Override
    protected void onRegisterModules() {
    }

    @Override
    protected ManagerFactory createModuleRegistry() {
        // A fresh registry bound to this object; since onRegisterModules is empty, nothing is
        // registered in it from here.
        return new ModuleRegistry(this);
    }

    @Override
    public TaskMarkCache getTaskManager() {
        return AMApplication.getInstance().getTaskManager();
    }

    @Override
    protected void afterMessage(Message msg) {
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void onTaskResult(ATaskMark taskMark, ApiException ex, Object result) {
    }
}
