package com.hm.coolerx.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hm.base.android.mob.AppTest;
import com.hm.base.android.mob.Wait;
import com.hm.coolerx.CoolerApp;
import com.hm.cpu.FakeProc;
import com.hm.cpu.ShadowProcessMemory;
import com.patentnhtzz.coolexpert.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The app as its screens find it: two running apps, com.a busier and bigger than com.b, in a fake
 * process tree and Robolectric's package manager, 1 GB of 4 GB memory free, and the temperature
 * polling stopped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest extends AppTest {

    /**
     * Serves as the root of the fake process tree, so each test gets a fresh one.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected CoolerApp app;

    @Before
    public void runningApps() throws Exception {
        app = (CoolerApp) CoolerApp.getInstance();
        app.getCpuModule().getTempMonitor().stop();
        // Screens ask the ad module for ads as they open, so setup waits until it is ready.
        Wait.until(() -> app.getAdModule().isInitialized());
        // CPU ticks are 400 for com.a and 100 for com.b.
        new FakeProc(folder.getRoot())
                .process(101, 10050, "com.a", 300, 100)
                .process(102, 10051, "com.b", 50, 50)
                .installed("com.a")
                .installed("com.b");
        // Private dirty sizes are in KB, keyed by pid: 300 MB for com.a and 100 MB for com.b.
        ShadowProcessMemory.privateDirtyKb.put(101, 300 * 1024);
        ShadowProcessMemory.privateDirtyKb.put(102, 100 * 1024);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The long shift is needed, since the int 4 << 30 overflows to 0.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @After
    public void realProc() {
        // The proc root and the size map are static, so they are put back after each test or they
        // leak into the next.
        FakeProc.reset();
        ShadowProcessMemory.privateDirtyKb.clear();
    }

    /** Lets the screen's animations and the module's tasks run for this long. */
    protected static void run(Duration duration) throws Exception {
        // Advances in 100 ms steps and rounds up, so 150 ms runs two steps, 200 ms of looper time.
        // The short real sleep lets background threads post their results.
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected static void runUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 200 rounds, 20 s of looper time, and the final assert fails the test on
        // timeout.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            run(Duration.ofMillis(100));
        }
        assertTrue(condition.call());
    }

    /** The main screen as the splash screen opens it. */
    protected MainActivity openMain() {
        Intent fromSplash = new Intent(app, MainActivity.class).putExtra("KEY_SPLASH_AD_STATE", 1);
        return Robolectric.buildActivity(MainActivity.class, fromSplash).setup().get();
    }

    /** What the main screen starts when the given view is tapped. */
    protected Intent tapOnMain(int id) {
        MainActivity main = openMain();
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The last screen of this type that the app has started, taking every started screen off. */
    protected Intent started(Class<?> type) {
        Intent found = null;
        // Takes every started intent off the queue and keeps the last match. Returns null when
        // none of this type was started.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(type.getName())) {
                found = next;
            }
        }
        return found;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
