package com.hm.base.android.mob;

import android.os.Message;

import com.hm.base.android.mob.config.MobConfig;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.TaskMarkCache;
import com.hm.base.android.mob.task.mark.ATaskMark;

/**
 * The smallest AMApplication, hosting the base framework's tests; it registers no modules.
 */
public class TestApp extends AMApplication {

    private final MobConfig settings = new MobConfig();

    @Override
    public int getModulesXmlResId() {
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
    public MobConfig getSettingsHolder() {
        return settings;
    }

    @Override
    protected void onInitModules() {
    }

    @Override
    protected void onRegisterModules() {
    }

    @Override
    protected ManagerFactory createModuleRegistry() {
        return new ModuleRegistry(this);
    }

    @Override
    public TaskMarkCache getTaskManager() {
        return new TaskMarkCache();
    }

    @Override
    protected void afterMessage(Message msg) {
    }

    @Override
    protected void handleMessage2(Message msg) {
    }

    @Override
    public void onTaskResult(ATaskMark taskMark, ApiException ex, Object result) {
    }
}
