/*
 * Maps each app service class to a constructor call in createInstance and offers one typed getter
 * per class, each of which only calls getInstance. The install pieces form a chain: the referrer
 * task is built with the proxy, and the proxy with the impl, so asking for the task pulls in all
 * three. The impl in turn gets its own new InstallRequestBuilder.
 */
package com.hm.coolerx.core;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.ModuleRegistry;
import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.ad.AdHolder;
import com.hm.coolerx.analytics.AnalyticsReporter;
import com.hm.coolerx.api.impl.InstallRequestBuilder;
import com.hm.coolerx.api.impl.InstallServiceImpl;
import com.hm.coolerx.api.impl.InstallServiceProxy;
import com.hm.coolerx.config.ConfigPrefs;
import com.hm.coolerx.config.DefaultPrefs;
import com.hm.coolerx.notification.CpuGuardController;
import com.hm.coolerx.task.SubmitReferrerTask;
import com.hm.coolerx.task.TaskMarkProvider;
import com.hm.coolerx.ui.view.HandLineView;

/**
 * Tells the registry how to build each service class; getInstance goes through the ModuleRegistry
 * base, which decides lookup and reuse.
 */
public class ServiceLocator extends ModuleRegistry {
    public ServiceLocator(AMApplication application) {
        super(application);
    }

    @Override
    protected <T> T createInstance(Class<T> clazz, String key) {
        // Classes are compared by identity, so a subclass of a listed class falls through to the
        // base createInstance; none of the branches here use the key argument.
        if (clazz == ConfigPrefs.class) {
            return (T) new ConfigPrefs(application);
        } else if (clazz == TaskMarkProvider.class) {
            return (T) new TaskMarkProvider<>();
        } else if (clazz == DefaultPrefs.class) {
            return (T) new DefaultPrefs();
        } else if (clazz == SubmitReferrerTask.class) {
            // Calls getInstallService, which may in turn create the proxy and its impl, before
            // constructing the task.
            return (T) new SubmitReferrerTask(application, getInstallService());
        } else if (clazz == InstallServiceProxy.class) {
            // The proxy takes its impl from getInstance, so proxy and task share whatever impl the
            // registry returns.
            return (T) new InstallServiceProxy(getInstallServiceImpl(), application);
        } else if (clazz == InstallServiceImpl.class) {
            // A new InstallRequestBuilder per impl; it is not registered, so nothing else receives
            // it.
            return (T) new InstallServiceImpl(application, new InstallRequestBuilder());
        } else if (clazz == CoolerAppComponent.class) {
            // The (CoolerApp) casts here and below throw ClassCastException if the application is
            // some other AMApplication type.
            return (T) new CoolerAppComponent((CoolerApp) application);
        } else if (clazz == AnalyticsReporter.class) {
            return (T) new AnalyticsReporter((CoolerApp) application);
        } else if (clazz == CpuGuardController.class) {
            return (T) new CpuGuardController((CoolerApp) application);
        } else if (clazz == HandLineView.class) {
            return (T) new HandLineView((CoolerApp) application);
        } else if (clazz == AdHolder.class) {
            return (T) new AdHolder((CoolerApp) application);
        }
        // Unlisted classes go to the base implementation, which decides what to create for them.
        return super.createInstance(clazz, key);
    }

    public ConfigPrefs getConfigPrefs() {
        return getInstance(ConfigPrefs.class);
    }

    public TaskMarkProvider getTaskMarkProvider() {
        return getInstance(TaskMarkProvider.class);
    }

    public SubmitReferrerTask getSubmitReferrerTask() {
        return getInstance(SubmitReferrerTask.class);
    }

    public DefaultPrefs getDefaultPrefs() {
        return getInstance(DefaultPrefs.class);
    }

    public InstallServiceProxy getInstallService() {
        return getInstance(InstallServiceProxy.class);
    }

    public InstallServiceImpl getInstallServiceImpl() {
        return getInstance(InstallServiceImpl.class);
    }

    public CoolerAppComponent getComponent() {
        return getInstance(CoolerAppComponent.class);
    }

    public AnalyticsReporter getAnalyticsReporter() {
        return getInstance(AnalyticsReporter.class);
    }

    public CpuGuardController getCpuGuardController() {
        return getInstance(CpuGuardController.class);
    }

    public HandLineView getHandLineView() {
        return getInstance(HandLineView.class);
    }

    public AdHolder getAdHolder() {
        return getInstance(AdHolder.class);
    }
}
