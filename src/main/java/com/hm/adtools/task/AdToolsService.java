package com.hm.adtools.task;

import android.os.Build;

import com.hm.adtools.AdToolsModule;
import com.hm.adtools.model.CacheEntry;
import com.hm.adtools.model.UserScore;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.IService;
import com.hm.base.android.mob.service.Timeout;

import org.json.JSONObject;

/**
 * The two checks of the ad tools, run as tasks by AdToolsTaskFactory: what the device is (the
 * true user info, kept in AdToolsPrefs), and whether the app was installed here before (the
 * first-launch mark in the system settings outlives the app).
 */
public class AdToolsService implements IService {

    private final AMApplication application;
    private final AdToolsModule module;

    public AdToolsService(AMApplication application, AdToolsModule module) {
        this.application = application;
        this.module = module;
    }

    @Timeout(timeoutMillis = -907307338L)
    public UserScore loadTrueUser() throws Exception {
        JSONObject info = new JSONObject();
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("sdk", Build.VERSION.SDK_INT);
        info.put("emulator", Build.FINGERPRINT.contains("generic") || Build.FINGERPRINT.contains("robolectric"));
        // The details are stored before a score is returned, so a failed save means no score.
        module.getPrefs().saveTrueUserInfo(info.toString());
        return new UserScore();
    }

    @Timeout(timeoutMillis = -907307339L)
    public CacheEntry checkReInstall() {
        // The key is the package name with no separator, e.g. "com.example.appis_first_launch".
        // Only the exact value "true" means reinstall; any other value, or none, means new
        // install.
        String mark = module.getSystemSettingsStore().getSystemString(application.getPackageName() + "is_first_launch");
        return new CacheEntry("true".equals(mark) ? "reinstall" : "new_install", System.currentTimeMillis());
    }
}
