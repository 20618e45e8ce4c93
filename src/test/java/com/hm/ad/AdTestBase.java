package com.hm.ad;

import com.hm.ad.helper.GaRecord;
import com.hm.ads.sdk.AdSettings;
import com.hm.ads.sdk.AdsSdkManager;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.AppTest;
import com.hm.base.android.mob.TestApp;
import com.hm.base.android.mob.Wait;
import com.patentnhtzz.coolexpert.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Builds the modules from modules.xml, starts the ads SDK on the asset config and waits until the
 * ad module has filled its pools from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdTestBase.App.class)
public abstract class AdTestBase extends AppTest {

    public static class App extends TestApp {
        @Override
        public int getModulesXmlResId() {
            return R.xml.modules;
        }
    }

    protected AMApplication app;
    protected ADModule ad;
    protected Messages messages;

    @Before
    public void startAds() throws Exception {
        Field instance = AdsSdkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = AMApplication.getInstance();
        ad = (ADModule) app.getModule("ad_module");
        messages = new Messages();
        AdsSdkManager.getInstance().initSdk(app, new AdSettings().setAppKey("key1"), () -> { });
        Wait.until(() -> ad.isInitialized());
    }

    /** Waits for an analytics record with this label. */
    protected void awaitRecord(String label) throws Exception {
        Wait.until(() -> messages.messages.stream().anyMatch(m -> m.obj instanceof GaRecord
                && ((GaRecord) m.obj).getLabel().equals(label)));
    }

    /** Waits for the message and hands it back. */
    protected android.os.Message await(int code) throws Exception {
        Wait.until(() -> messages.codes.contains(code));
        return messages.messages.get(messages.codes.indexOf(code));
    }
}
