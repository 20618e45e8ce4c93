/*
 * Module that owns the ad tools' stores and task plumbing, all built in onCreate, and holds the
 * latest UserScore and CacheEntry. The getters return null until the registry has run onCreate.
 * The two results stay null until their setters are called. The task factory gets an
 * AdToolsService wired back to this module, and the service reaches the prefs and the settings
 * store through it.
 */
package com.hm.adtools;

import com.hm.adtools.model.CacheEntry;
import com.hm.adtools.model.UserScore;
import com.hm.adtools.prefs.AdToolsPrefs;
import com.hm.adtools.prefs.SystemSettingsStore;
import com.hm.adtools.task.AdToolsService;
import com.hm.adtools.task.AdToolsTaskFactory;
import com.hm.adtools.task.AdToolsTaskMarks;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.BaseModule;

/**
 * The ad tools module: the true-user and reinstall checks, where they keep what they find, and
 * the last findings themselves (the module holds the user score and the cache entry).
 */
public class AdToolsModule extends BaseModule {

    private SystemSettingsStore systemSettingsStore;
    private AdToolsPrefs prefs;
    private AdToolsTaskMarks taskMarks;
    private AdToolsTaskFactory taskFactory;
    private UserScore userScore;
    private CacheEntry entry;

    public AdToolsModule(AMApplication application, String name) {
        super(application, name);
    }

    @Override
    protected void onCreate() {
        systemSettingsStore = new SystemSettingsStore(application);
        prefs = new AdToolsPrefs(application);
        taskMarks = new AdToolsTaskMarks();
        // The service receives this module so its checks can call getPrefs and
        // getSystemSettingsStore, which is why those two are assigned first.
        taskFactory = new AdToolsTaskFactory(application, new AdToolsService(application, this), this);
    }

    public SystemSettingsStore getSystemSettingsStore() {
        return systemSettingsStore;
    }

    public AdToolsPrefs getPrefs() {
        return prefs;
    }

    public AdToolsTaskMarks getTaskMarks() {
        return taskMarks;
    }

    public AdToolsTaskFactory getTaskFactory() {
        return taskFactory;
    }

    public UserScore getUserScore() {
        return userScore;
    }

    public void setUserScore(UserScore userScore) {
        this.userScore = userScore;
    }

    public CacheEntry getEntry() {
        return entry;
    }

    /**
     * Replaces the held entry, which getEntry then returns.
     */
    public void setCacheEntry(CacheEntry entry) {
        this.entry = entry;
    }
}
