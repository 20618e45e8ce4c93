/*
 * Robolectric tests of the CPU screen's custom views, dialogs and animation helpers, each built in
 * code on a plain Activity opened before every test. Native graphics mode makes drawing into a
 * Bitmap produce real pixels, which draws uses to check that a view painted something. The idle
 * helper advances the main looper clock so that animations and delayed steps run. Views built with
 * new get onFinishInflate called by hand, since no inflater calls it for them.
 */
package com.hm.cpu.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.cpu.AppRes;
import com.hm.cpu.CpuTestBase;
import com.hm.cpu.R;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.model.CpuTempSnapshot;
import com.hm.cpu.ui.animation2.AlphaAnimations;
import com.hm.cpu.ui.animation2.ListSlideAnimations;
import com.hm.cpu.ui.listener.AnimationListener;
import com.hm.cpu.ui.listener.AnimationListenerAdapter;
import com.nineoldandroids.animation.Animator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CpuViewsTest extends CpuTestBase {

    private Activity activity;

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays the view out at the given size, draws it and tells whether anything was painted. */
    private static boolean draws(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Only every fourth pixel in each direction is read, so a 480 by 360 view costs 120 by 90
        // reads. It returns on the first pixel that is not transparent.
        for (int x = 0; x < width; x += 4) {
            for (int y = 0; y < height; y += 4) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void temperatureChartsDrawTheHistory() {
        long now = System.currentTimeMillis();
        CPUPathView path = new CPUPathView(activity);
        // Three samples, ten seconds apart and ending now, rise from 38.0 to 44.0.
        path.setTempDatas(new CpuTempSnapshot(new LinkedList<Long>(Arrays.asList(now - 20000, now - 10000, now)),
                new LinkedList<Double>(Arrays.asList(38.0, 41.5, 44.0))));
        path.setState(CPUPathView.CurveState.ABNORMAL);
        // The chart is drawn one second of looper time after the abnormal state is set, and
        // stopHalo follows the check.
        idle(1000);
        assertTrue(draws(path, 480, 360));
        path.stopHalo();

        for (double t : new double[]{36, 37, 39, 40}) {
            // These four values go into the module's history. With 40 as the newest, the shown
            // value of 39 is the one before it.
            module.getTempHistory().addTemp(t);
        }
        RealTimeCurveView curve = new RealTimeCurveView(activity);
        curve.start();
        assertTrue(draws(curve, 480, 360));
        // the newest value waits one column to the right and scrolls in
        assertEquals(39.0, curve.getShowTemp(), 0.01);
        curve.stop();
    }

    @Test
    public void thermometerTurnsToSnow() {
        ThermometerView thermometer = new ThermometerView(activity);
        // Setting the thermometer as content attaches it to the window before it is drawn and
        // animated.
        activity.setContentView(thermometer);
        assertTrue(draws(thermometer, 60, 180));
        thermometer.playSnowAnim();
        // After one second of the snow animation, the view must still paint something.
        idle(1000);
        assertTrue(draws(thermometer, 60, 180));
    }

    @Test
    public void progressViewsShowTheirLevel() {
        CpuGuardProgressBar bar = new CpuGuardProgressBar(activity);
        bar.onFinishInflate();
        // Level 4 is expected to turn the first segment red and the last one dark red. The test
        // checks this through the resource id each drawable was made from.
        bar.setProgress(4);
        ImageView first = (ImageView) bar.findViewById(AppRes.CpuMessages.cpu_guard_progress_bar_first);
        ImageView last = (ImageView) bar.findViewById(AppRes.CpuMessages.cpu_guard_progress_bar_last);
        assertEquals(R.drawable.cpu_guard_progress_bar_first_red,
                shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.cpu_guard_progress_bar_last_dark_red,
                shadowOf(last.getDrawable()).getCreatedFromResId());
        assertTrue(draws(bar, 200, 20));

        NumProgressView number = new NumProgressView(activity);
        number.onFinishInflate();
        // A one-element array lets the anonymous listener set a flag that the test can read.
        final boolean[] ended = new boolean[1];
        number.setAnimatorListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                ended[0] = true;
            }
        });
        number.setPercent(63);
        // Half a second of looper time is enough for the text to reach 63% and for the end
        // callback to fire.
        idle(500);
        assertEquals("63%", ((TextView) number.findViewById(AppRes.CpuMessages.percent_tv)).getText().toString());
        assertTrue(ended[0]);
        assertTrue(draws(number, 200, 60));
    }

    @Test
    public void slideLayoutHoldsTheChartAndTheList() {
        CpuGuardSlideLayout slide = new CpuGuardSlideLayout(activity);
        slide.onFinishInflate();
        // onFinishInflate is expected to put a ListView under cpu_list.
        assertTrue(slide.findViewById(AppRes.CpuMessages.cpu_list) instanceof ListView);
        assertTrue(draws(slide, 480, 800));
    }

    @Test
    public void dialogsShowTheirTextsAndKeepTheChoice() {
        CpuCleanDialog clean = new CpuCleanDialog(activity);
        clean.setAppTitle("Game");
        // The summary is HTML: the bold tags are dropped and only the text "uses 80%" shows.
        clean.setAppSummary("uses <b>80%</b>");
        clean.show();
        assertTrue(clean.isShowing());
        assertEquals("uses 80%", ((TextView) clean.findViewById(AppRes.CpuMessages.cpu_app_summary)).getText().toString());
        clean.findViewById(AppRes.CpuMessages.ic_close).performClick();
        // Two seconds of looper time pass before the check, so any delayed dismissal has run.
        idle(2000);
        assertFalse(clean.isShowing());

        final boolean[] confirmed = new boolean[1];
        CpuUnselectDialog unselect = new CpuUnselectDialog(activity);
        unselect.setConfirmListener(v -> confirmed[0] = true);
        unselect.show();
        // The test expects ticking the check box before confirming to store the choice in
        // CpuConfig and close the dialog.
        unselect.findViewById(AppRes.CpuMessages.cpu_guard_unselect_check).performClick();
        unselect.findViewById(AppRes.CpuMessages.cpu_unselect_dialog_confirm_btn).performClick();
        assertTrue(confirmed[0]);
        assertTrue(CpuConfig.isCpuDialogSelected());
        assertFalse(unselect.isShowing());
    }

    @Test
    public void animationsTellTheirEnd() {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        activity.setContentView(list);
        // Ten milliseconds of looper time let the list lay out its three rows before they slide.
        idle(10);
        final boolean[] slid = new boolean[1];
        ListSlideAnimations.slideOutItems(activity, list, 100, new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                slid[0] = true;
            }
        });
        // The slide does not end synchronously; its listener fires only after looper time passes.
        assertFalse(slid[0]);
        idle(1000);
        assertTrue(slid[0]);

        TextView current = new TextView(activity);
        TextView next = new TextView(activity);
        final boolean[] faded = new boolean[1];
        AlphaAnimations.playFadeSequence(current, next, 200, new AnimationListener() {
            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                faded[0] = true;
            }
        });
        // The fade starts on current at once. current is attached to the window before the clock
        // advances. After one second the listener has fired and next carries an animation of its
        // own.
        assertNotNull(current.getAnimation());
        activity.setContentView(current);
        idle(1000);
        assertTrue(faded[0]);
        assertNotNull(next.getAnimation());
    }
}
