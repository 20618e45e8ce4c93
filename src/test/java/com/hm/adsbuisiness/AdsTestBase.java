package com.hm.adsbuisiness;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.AppTest;
import com.hm.base.android.mob.Wait;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.coolerx.CoolerApp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's ads module, once the app's own start of the ads SDK has loaded its config.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsTestBase extends AppTest {

    protected AMApplication app;
    protected AdsModule ads;
    /**
     * Holds the marks whose tasks have called back. Tests wait until a mark is in this list, so a
     * mark already here from an earlier run ends the wait at once.
     */
    protected final List<ATaskMark> finished = new ArrayList<ATaskMark>();
    protected final TaskCallback callback = new TaskCallback() {
        @Override
        public void onTaskResult(ATaskMark taskMark, ApiException ex, Object result) {
            finished.add(taskMark);
        }
    };

    @Before
    public void startAds() throws Exception {
        app = AMApplication.getInstance();
        ads = (AdsModule) app.getModule("ads_module");
        // Tests start only once the app's own start of the ads module has finished.
        Wait.until(() -> ((CoolerApp) app).getAdModule().isInitialized());
    }

    /** Loads the stored config, or the asset one, into the ad list state. */
    protected void loadConfig() throws Exception {
        // The same mark comes back on every call. Callers that load more than once clear finished
        // first, as RolloutTest does.
        final ATaskMark mark = ads.getTaskMarks().loadAdsConfigMark();
        ads.getTaskFactory().createAdsTask(callback, mark);
        Wait.until(() -> finished.contains(mark));
    }
}
