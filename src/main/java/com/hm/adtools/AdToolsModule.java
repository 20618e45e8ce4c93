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

    private SystemSettingsStore keyValueStore;
    private AdToolsPrefs stringStore;
    private AdToolsTaskMarks taskCollector;
    private AdToolsTaskFactory taskRunner;
    private UserScore userScore;
    private CacheEntry entry;

    public AdToolsModule(AMApplication application, String name) {
        super(application, name);
    }

    @Override
    protected void onCreate() {
        keyValueStore = new SystemSettingsStore(application);
        stringStore = new AdToolsPrefs(application);
        taskCollector = new AdToolsTaskMarks();
        taskRunner = new AdToolsTaskFactory(application, new AdToolsService(application, this), this);
    }

    public SystemSettingsStore getKeyValueStore() {
        return keyValueStore;
    }

    public AdToolsPrefs getStringStore() {
        return stringStore;
    }

    public AdToolsTaskMarks getTaskCollector() {
        return taskCollector;
    }

    public AdToolsTaskFactory getTaskRunner() {
        return taskRunner;
    }

    public AdToolsModule getUserScoreHolder() {
        return this;
    }

    public AdToolsModule getCacheEntryHolder() {
        return this;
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

    public void setCacheEntry(CacheEntry entry) {
        this.entry = entry;
    }
}
