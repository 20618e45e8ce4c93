package com.hm.cpu;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.AppTest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's CPU module, as the app builds it from modules.xml.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CpuTestBase extends AppTest {

    protected AMApplication app;
    protected CpuModule module;

    @Before
    public void startApp() {
        app = AMApplication.getInstance();
        // The module registered under the key "cpu_module", cast to the CPU module type.
        module = (CpuModule) app.getModule("cpu_module");
    }
}
