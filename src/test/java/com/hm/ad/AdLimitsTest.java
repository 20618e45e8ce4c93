/*
 * Checks the limits a capped ad task puts on showing. It covers the minimum gap after each show
 * and a daily cap whose count is kept in the shared preferences. That count restarts once its
 * start time is more than a day old. It also covers a wait while an activity is resumed, and an
 * unlock that starts nothing when both scene switches are off. Time is moved by rewriting the
 * stored timestamps, so no test has to wait for the clock.
 */
package com.hm.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.hm.ad.helper.AppInfoHelper;
import com.hm.ad.prefs.AdPrefs;
import com.hm.ad.task.AdTask;
import com.hm.ad.task.CappedAdTask;
import com.hm.ad.task.IntervalAdTask;
import com.hm.adsbuisiness.model.AdItem;
import com.patentnhtzz.coolexpert.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class AdLimitsTest extends AdTestBase {

    /**
     * Builds a one-unit placement for the organic channel with no interval, gapHours as its
     * threshold and perDay as its frequency, then applies the channel with null. So config(1, 2)
     * means a one-hour gap and two shows a day, as the first test relies on.
     */
    private static AdItem config(float gapHours, int perDay) {
        AdItem config = new AdItem(1);
        config.putInterval("organic", 0);
        config.putThreshold("organic", gapHours);
        config.putFrequency("organic", perDay);
        config.applyChannel(null);
        return config;
    }

    @Test
    public void aShowInsideTheGapIsRefusedAndTheDailyCountResets() throws Exception {
        // The task under code 108 keeps its last show time and its count in AdPrefs, which is what
        // lets the test move time below.
        AdTask returnMain = ad.getServiceRegistry().getServiceByCode(108);
        AdItem config = config(1, 2);
        assertTrue(returnMain.check(config));
        returnMain.onShown();
        // Straight after onShown the last show is inside the one-hour gap, so check refuses.
        assertFalse(returnMain.check(config));

        // past the gap the second show of the day passes, the third does not
        AdPrefs prefs = ad.getAdPrefs();
        // Two hours back is 7,200,000 ms, which is past the 3,600,000 ms gap, so only the daily
        // count could refuse here.
        prefs.setReturnMainShowTime(System.currentTimeMillis() - 2 * 3600000L);
        assertTrue(returnMain.check(config));
        returnMain.onShown();
        prefs.setReturnMainShowTime(System.currentTimeMillis() - 2 * 3600000L);
        // The gap is cleared again after the second show, so this refusal comes from the cap of
        // two per day.
        assertFalse(returnMain.check(config));
        // the count is kept in the preferences, so a new task sees it
        assertFalse(new CappedAdTask(app, ad).check(config));

        // a day after the count began it starts again
        returnMain.onLoad();
        // onLoad alone does not reset the count while its begin time is recent.
        assertFalse(returnMain.check(config));
        // The begin time is written 25 hours back, past a whole day, so the next onLoad starts the
        // count afresh and check passes.
        app.getSharedPreferences("ad_config_pref", 0).edit()
                .putLong("fs_retrun_main_begin", System.currentTimeMillis() - 25 * 3600000L).commit();
        returnMain.onLoad();
        assertTrue(returnMain.check(config));
    }

    @Test
    public void smartCoolWaitsWhileTheAppIsOnScreen() throws Exception {
        // Tracking is registered before the activity below is built, so its resume and pause are
        // seen.
        AppInfoHelper.registerForegroundTracking(app);
        IntervalAdTask smartCool = ad.getServiceRegistry().getIntervalAdTask();
        AdItem config = config(0, 1);
        // setup() leaves the activity resumed, the state in which check refuses; pause() lifts it.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(smartCool.check(config));
        screen.pause();
        assertTrue(smartCool.check(config));
    }

    @Test
    public void switchedOffScenesStayQuietOnUnlock() throws Exception {
        ad.getAdPrefs().setFullScreenAdSwitch(false);
        ad.getAdPrefs().setSwipeAdSwitch(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Idling the main looper for one second lets the unlock receiver and anything it posts in
        // that time run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(messages.codes.contains(R.id.msg_swipe_guide_show));
        assertFalse(messages.codes.contains(R.id.msg_ad_smart_cool_da_loaded));
    }
}
