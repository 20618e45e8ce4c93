/*
 * Builds the ad module's services for InstanceProvider. createInstance matches the requested class
 * and constructs it with the application and ADModule, and the typed getters fetch each service
 * through getInstance, so reuse of instances is decided by the base class.
 */
package com.hm.ad.manager2;

import com.hm.ad.ADModule;
import com.hm.ad.control.AdController;
import com.hm.ad.manager.adtask.ModuleAdTask;
import com.hm.ad.manager.adtask.SimpleAdTask;
import com.hm.ad.prefs.AdPrefs;
import com.hm.ad.service.impl.AdServiceAdapter;
import com.hm.ad.service.impl.BaseAdService;
import com.hm.ad.service.impl.DefaultAdService;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.InstanceProvider;

/**
 * Maps each requested class to its construction; callers obtain instances through getInstance of
 * the base factory.
 */
public class ServiceFactory extends InstanceProvider {

    /**
     * Set once in the constructor and passed to each service that takes module context.
     */
    private ADModule adModule;

    public ServiceFactory(AMApplication application, ADModule adModule) {
        super(application);
        this.adModule = adModule;
    }

    @Override
    protected <T> T createInstance(Class<T> cls,String key) {
        // A class not listed here leaves service null, and null is returned. The cast is unchecked
        // and erased, so it can't fail inside this method.
        Object service = null;
        if (cls == AdPrefs.class) {
            service = new AdPrefs(application);
        } else if (cls == SimpleAdTask.class) {
            service = new SimpleAdTask();
        } else if (cls == AdController.class) {
            service = new AdController(application);
        } else if (cls == ModuleAdTask.class) {
            // Some services fetch their dependencies through getInstance while being built, so
            // creating ModuleAdTask first creates BaseAdService, which first creates
            // DefaultAdService.
            service = new ModuleAdTask(application,getAdService(),adModule);
        } else if (cls == BaseAdService.class) {
            service = new BaseAdService(getDefaultAdService(),application,adModule);
        } else if (cls == DefaultAdService.class) {
            // Each construction of DefaultAdService gets its own new AdServiceAdapter.
            service = new DefaultAdService(application,new AdServiceAdapter());
        } else if (cls==ServiceRegistry.class) {
            service = new ServiceRegistry(application,adModule);
        } else if (cls==AdSceneManager.class) {
            service = new AdSceneManager(application,adModule);
        } else if (cls==SceneDispatcher.class) {
            service = new SceneDispatcher(application,adModule);
        } else if (cls==AdSlotRegistry.class) {
            service = new AdSlotRegistry(application,adModule);
        }
        return (T) service;
    }

    public AdPrefs getAdPrefs() {
        // Like every getter here, this only calls getInstance, so whether the result is shared or
        // new depends on the base class.
        return getInstance(AdPrefs.class);
    }

    public ServiceRegistry getServiceRegistry() {
        return getInstance(ServiceRegistry.class);
    }

    public BaseAdService getAdService() {
        return getInstance(BaseAdService.class);
    }

    public DefaultAdService getDefaultAdService() {
        return getInstance(DefaultAdService.class);
    }

    public AdSceneManager getAdSceneManager() {
        return getInstance(AdSceneManager.class);
    }

    public SceneDispatcher getSceneDispatcher() {
        return getInstance(SceneDispatcher.class);
    }

    public AdSlotRegistry getAdSlotRegistry() {
        return getInstance(AdSlotRegistry.class);
    }

}
