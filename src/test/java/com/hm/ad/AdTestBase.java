package com.hm.ad;

import com.hm.base.android.mob.AppTest;
import com.hm.base.android.mob.Wait;
import com.hm.coolerx.CoolerApp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app as it starts: its modules come from modules.xml and it starts the ads SDK on the asset
 * config; the tests wait until the ad module has filled its pools from it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase extends AppTest {

    protected CoolerApp app;
    protected ADModule ad;
    protected Messages messages;

    @Before
    public void startAds() throws Exception {
        app = (CoolerApp) CoolerApp.getInstance();
        ad = app.getAdModule();
        messages = new Messages();
        // with its campaign known, the app sends its analytics hits at once
        app.getConfigPrefs().setReferrerGaValue("utm_source=test");
        // Blocks until the ad module reports it is initialized, so each test starts on filled
        // pools.
        Wait.until(() -> ad.isInitialized());
    }

    /** Waits for the analytics hit with this label, as the app sends it. */
    protected void awaitRecord(String label) throws Exception {
        // The label must be followed by a comma or a closing brace, so a label that is a prefix of
        // a longer one is not matched early.
        Wait.until(() -> ShadowLog.getLogsForTag("GAv4").stream().anyMatch(log -> log.msg.contains("&el=" + label + ",")
                || log.msg.contains("&el=" + label + "}")));
    }

    /** Waits for the message and hands it back. */
    protected android.os.Message await(int code) throws Exception {
        Wait.until(() -> messages.codes.contains(code));
        // indexOf gives the first message with this code; this relies on codes and messages
        // sharing indexes.
        return messages.messages.get(messages.codes.indexOf(code));
    }
}
