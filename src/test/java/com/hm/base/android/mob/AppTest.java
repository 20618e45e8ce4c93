package com.hm.base.android.mob;

import android.os.Message;

import com.hm.ad.helper.AppInfoHelper;
import com.hm.ads.sdk.AdsSdkManager;
import com.hm.cpu.monitor.ProcessCpuMonitor;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the tests that start the app: what InstanceProvider, the ads SDK, the foreground
 * tracking and the protected apps keep for the process is dropped after each test, as a new
 * process would start without it.
 */
public abstract class AppTest {

    @After
    public void dropProcessServices() throws Exception {
        // These fields are static and outlive a test in the same process. Without this reset, the
        // next test would start with this test's state.
        InstanceProvider.instances.clear();
        Field sdk = AdsSdkManager.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        // These are set through reflection because the test cannot reach them directly. The
        // counter is reset in place rather than replaced.
        Field resumed = AppInfoHelper.class.getDeclaredField("resumedCount");
        resumed.setAccessible(true);
        ((AtomicInteger) resumed.get(null)).set(0);
        Field protectedApps = ProcessCpuMonitor.class.getDeclaredField("whitelist");
        protectedApps.setAccessible(true);
        ((Set<?>) protectedApps.get(null)).clear();
    }

    /** Records the codes of the app messages that reach it. */
    public static class Messages implements MessageCallback {
        public final List<Integer> codes = new ArrayList<Integer>();
        public final List<Message> messages = new ArrayList<Message>();

        /**
         * Registers with the application when created and records messages from then on.
         */
        public Messages() {
            AMApplication.getInstance().addCallback(this);
        }

        @Override
        public void handleMessage(Message msg) {
            codes.add(msg.what);
            // Kept as a copy, since Android may recycle the original Message once it has been
            // handled.
            messages.add(Message.obtain(msg));
        }
    }
}
