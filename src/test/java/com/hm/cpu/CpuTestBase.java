package com.hm.cpu;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.AppTest;
import com.hm.base.android.mob.TestApp;
import com.hm.base.android.mob.model.ModuleInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Registers the CPU module under "cpu_module", as the modules XML does, and hands it to the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, shadows = ShadowProcessMemory.class)
public abstract class CpuTestBase extends AppTest {

    protected AMApplication app;
    protected CpuModule module;

    @Before
    public void registerCpuModule() throws Exception {
        app = AMApplication.getInstance();
        app.getModuleRegistry().register("cpu_module", new ModuleInfo("cpu_module", CpuModule.class.getName()));
        module = (CpuModule) app.getModule("cpu_module");
    }
}
