/*
 * Runs a CPU scan animation, loads the apps that the CPU module's usage list reports, shows the
 * throttle temperature, and lets the user kill the selected apps before moving on to
 * CpuCleanResultActivity. onCreate may skip the page entirely: in the EXIT_DIRECT case it kills
 * every listed app and forwards at once. Otherwise onPageResume starts the scan view and the
 * refresh task together, and showScanResult acts only once both have reported back. The paused
 * flag, showCleanResultOnResume and cleanCountOnResume let a launch that comes due while the page
 * is paused wait until the next onPageResume.
 */
package com.hm.coolerx.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.hm.cpu.ui.listener.AnimationListenerAdapter;
import com.hm.ad.ADModule;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.coolerx.guard.CpuGuardAdapter;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.effect.ActivityHelper;
import com.hm.coolerx.util.MenuHelper;
import com.hm.cpu.CpuModule;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.util.TempFormatter;
import com.hm.cpu.model.CpuAppItem;
import com.hm.cpu.model.CpuTempSnapshot;
import com.hm.cpu.task.mark.ClearCpuProcTaskMark;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;
import com.hm.cpu.temperature.CpuTempMonitor;
import com.hm.cpu.ui.animation2.AlphaAnimations;
import com.hm.cpu.ui.animation2.ListSlideAnimations;
import com.hm.cpu.ui.listener.AnimationListener;
import com.hm.cpu.ui.view.CPUPathView;
import com.hm.cpu.ui.view.CommonRippleButton;
import com.hm.cpu.ui.view.CpuGuardSlideLayout;
import com.hm.cpu.ui.view.ScanSceneView;
import com.hm.helper.ViewHelper;
import com.patentnhtzz.coolexpert.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CpuScanResultActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

    /**
     * Value of the "efk" extra that makes handleIntent clean and forward without showing this
     * page; it is also passed on as finish_activity_from.
     */
    private static final int EXIT_DIRECT = 1;

    private CpuGuardAdapter adapter;
    private CpuGuardSlideLayout slideLayout;
    private ListView listView;
    private View scanTextView;
    private CommonRippleButton cooldownButton;

    private CpuTempMonitor tempMonitor;


    private LinearLayout scanViewContent;


    private TextView tempText;

    private TextView tempUnitText;
    private TextView tempDesText;
    private CPUPathView pathView;
    private View lightView1;
    private View lightView2;

    /**
     * True from the start of the scan animation until its end listener runs; onBackPressed ignores
     * back presses while it is set.
     */
    private boolean transitioning = false;
    /**
     * Stops repeated onPageResume calls from adding a second scan view; onNewIntent clears it when
     * efk is 1 so the scan replays.
     */
    private boolean scanStarted;
    /**
     * Throttle temperature from the monitor; startTempCountUp multiplies it by 10 before
     * formatting.
     */
    private int tempValue;

    /**
     * Celsius setting seen at the last resume; it starts false, so a first resume with Celsius on
     * also reruns the count-up.
     */
    private boolean lastState;

    /**
     * Set from tempMonitor.isNotHot on each refresh result; picks the description, button text and
     * curve state, and is sent to the result page.
     */
    private boolean tempNormal = true;
    /**
     * The "efk" extra; 1 marks an entry from the notification for tracking and in onNewIntent.
     */
    private int entryFrom;
    /**
     * True between onPagePause and onPageResume; page launches that come due in this window are
     * deferred.
     */
    private boolean paused;
    /**
     * Set when a scan finds no apps while the page is paused; onPageResume then opens the result
     * page with status 34.
     */
    private boolean showCleanResultOnResume = false;
    // Apps count of a cool-down that ended while paused, -1 when none waits for onPageResume.
    private int cleanCountOnResume = -1;
    /**
     * Records the first of the two completions that showScanResult waits for.
     */
    private boolean scanAnimated = false;
    /**
     * Stays true until the first result fade ends; reportScanSource records nothing before then.
     */
    private boolean firstVisit = true;

    /**
     * Replaced on each refresh result with the usage list's apps, then handed to the adapter once
     * the fade ends.
     */
    private List<CpuAppItem> euthermicApps = new ArrayList<>();

    /**
     * Nothing in this class resets it, so the cool-down click runs at most once per page instance.
     */
    private AtomicBoolean clickHandled = new AtomicBoolean(false);

    // The running pulses, cancelled once the scan ends or the page goes.
    private final List<AnimatorSet> pulseAnimators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_guard);
        ActivityHelper.setup(this);

        tempMonitor = app.getCpuModule().getTempMonitor();

        // A false return means the page has already finished, or a module was missing; the views
        // are then never set up.
        if (!handleIntent()) {
            return;
        }

        initViews();
        initAdapter();
        handleAutoStart();
    }

    /**
     * Returns false when the page must not go on. With EXIT_DIRECT it records the clean time,
     * resets the monitor, starts killing every app in the usage list (not only selected ones),
     * opens the result page and finishes; a missing ad or CPU module also returns false.
     */
    private boolean handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            entryFrom = intent.getIntExtra("efk", 0);
            if (entryFrom == EXIT_DIRECT) {
                ADModule adModule = app.getAdModule();
                if (adModule == null) {
                    return false;
                }

                adModule.getAdSceneManager().dispatchEvent(101, false);
                CpuModule mod = app.getCpuModule();
                if (mod == null) {
                    return false;
                }

                CpuConfig.setLastCleanTime(System.currentTimeMillis());
                app.getCpuGuardController().cancelNotification();
                mod.getTempMonitor().reset();

                List<CpuAppItem> appItems = mod.getAppUsageList().getApps();
                // The count sent to the result page falls back to 1 when the list is null; five
                // listed apps send 5.
                int selected = 1;
                if (appItems != null) {
                    selected = appItems.size();
                }

                ClearCpuProcTaskMark cpuProcTaskMark = mod.getTaskManager().getClearCpuProcTaskMark();
                // This activity is the callback, but onTaskResult acts only on refresh marks, so
                // this kill result is ignored.
                mod.getTaskLauncher().startKillProcesses(appItems, this, cpuProcTaskMark);

                Intent resultIntent = new Intent(this, CpuCleanResultActivity.class);
                resultIntent.putExtra("cpu_guard_temp_status", 35);
                resultIntent.putExtra("cpu_guard_kill_apps_cnt", selected);
                resultIntent.putExtra("finish_activity_from", EXIT_DIRECT);
                resultIntent.putExtra("fr", "fm");
                startActivity(resultIntent);
                // finish comes before the false return, so onCreate stops before initViews runs.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return false;
            }

            String source = intent.getStringExtra("KEY_INTENT_MAIN_CLEAN_BTN_VALUE");
            trackMainButtonSource(source);
        }

        return true;
    }

    private void initViews() {
        setSupportActionBar((Toolbar) findViewById(com.facebook.ads.R.id.toolbar));


        slideLayout = (CpuGuardSlideLayout) findViewById(R.id.cpu_all_content);
        scanViewContent = (LinearLayout) findViewById(R.id.scan_view_content);
        scanTextView = findViewById(R.id.cpu_scan_text);
        listView = (ListView) findViewById(R.id.cpu_list);
        cooldownButton = (CommonRippleButton) findViewById(R.id.btn_cool_down);
        cooldownButton.setOnClickListener(this);


        tempText = (TextView) findViewById(R.id.cpu_temp);
        tempUnitText = (TextView) findViewById(R.id.cpu_temp_unit);
        tempDesText = (TextView) findViewById(R.id.cpu_temp_des);
        pathView = (CPUPathView) findViewById(R.id.cpu_path_view);
        lightView1 = findViewById(R.id.view_light1);
        lightView2 = findViewById(R.id.view_light2);

        ViewHelper.setup(pathView, this);
    }

    private void initAdapter() {
        // The adapter starts empty; showScanResult fills it after the fade.
        adapter = new CpuGuardAdapter(this, new ArrayList<CpuAppItem>());
        listView.setAdapter(adapter);
        adapter.setListener(new CpuGuardAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                // Every selection change recounts the selected rows and enables or dims the
                // button.
                updateCleanButton(countEuthermicApps());
            }
        });
    }

    private void handleAutoStart() {
        // At status 4 the page forwards straight to the result page with status 33 and finishes,
        // but onCreate still goes on to the notification tracking below.
        if (tempMonitor.getTempStatus() == 4) {
            app.getAdModule().getAdSceneManager().dispatchEvent(101, false);
            app.getCpuGuardController().cancelNotification();
            launchResultPage(33);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        if (entryFrom == 1) {
            reportNotifyClick();
        }
    }

    /**
     * Compares the extra with two string resources; a null or unmatched source records no event.
     */
    private void trackMainButtonSource(String source) {
        String findHeatAppsSource = getString(R.string.main_page_detect_overheating_btn);

        if (getString(R.string.cpu_guard_dialog_right_btn).equals(source)) {
            app.trackEvent("fun", "show", "func_show_scan_result_by_main_cool_down_btn");
        } else if (findHeatAppsSource.equals(source)) {
            app.trackEvent("fun", "show", "func_show_scan_result_by_main_find_heat_apps_btn");
        }
    }

    /**
     * Adds a full-size scan view and starts its animation and the refresh task together; each
     * calls showScanResult when done, and the second call shows the result.
     */
    private void startScanAnimation() {
        if (scanStarted) {
            return;
        }

        scanStarted = true;

        final ScanSceneView scanView = new ScanSceneView(getApplicationContext(), null);
        scanView.setScene(0);
        scanViewContent.addView(scanView, new ViewGroup.LayoutParams(-1, -1));
        transitioning = true;

        // post queues the start on the UI thread after the view has been added, so the scan runs
        // on an attached view.
        scanView.post(new Runnable() {
            @Override
            public void run() {
                scanView.startScan(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animEvent) {
                        super.onAnimationEnd(animEvent);
                        showScanResult();
                        transitioning = false;
                    }
                });

                RefreshCpuAppItemTaskMark mark = app.getCpuModule().getTaskManager().getRefreshCpuAppItemTaskMark();
                // The refresh result comes back through onTaskResult with this activity as the
                // callback.
                app.getCpuModule().getTaskLauncher().startProcessList(CpuScanResultActivity.this, mark);
            }
        });

        // The pulses use the framework property animators, available from API 11; the second light
        // starts 200 ms after the first.
        if (Build.VERSION.SDK_INT >= 11) {
            startPulseAnimation(lightView1, 0L);
            startPulseAnimation(lightView2, 200L);
        }

        if (tempMonitor.getTempStatus() == 2) {
        }
    }

    private void startPulseAnimation(View target, long delayMillis) {
        target.setVisibility(View.VISIBLE);

        AnimatorSet set = new AnimatorSet();

        // Fades 0 to 1 to 0 while scaling 0.5x to 3x over 2000 ms, repeating until
        // clearLightAnimations or onDestroy cancels it.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, "alpha", 0.0F, 1.0F, 0.f);
        alphaAnim.setRepeatMode(ObjectAnimator.RESTART);
        alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", 0.5F, 3.0F);
        scaleXAnim.setRepeatMode(ObjectAnimator.RESTART);
        scaleXAnim.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", 0.5F, 3.0F);
        scaleYAnim.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnim.setRepeatCount(ObjectAnimator.INFINITE);
        set.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
        set.setDuration(2000);
        set.setStartDelay(delayMillis);
        set.start();
        // The set repeats forever, so it is kept here for cancelPulseAnimations to stop.
        pulseAnimators.add(set);
    }

    /**
     * Counts rows whose getSelected is true; an empty list gives 0, which disables the button.
     */
    private int countEuthermicApps() {
        List<CpuAppItem> list = adapter.getItems();
        int selCount = 0;
        if (!list.isEmpty()) {
            for (CpuAppItem item : list) {
                if (item.getSelected()) {
                    selCount++;
                }
            }
        }

        return selCount;
    }

    /**
     * Cancels each pulse and empties the list, so a second call finds nothing to do.
     */
    private void cancelPulseAnimations() {
        for (AnimatorSet pulse : pulseAnimators) {
            pulse.cancel();
        }
        pulseAnimators.clear();
    }

    /**
     * Besides cancelling the pulses, clears any view animation and hides both lights.
     */
    private void clearLightAnimations() {
        cancelPulseAnimations();
        lightView1.clearAnimation();
        lightView2.clearAnimation();
        lightView1.setVisibility(View.GONE);
        lightView2.setVisibility(View.GONE);
    }

    private void showScanResult() {
        // Runs only on the second call, once both the scan animation and the app refresh have finished
        if (!scanAnimated) {
            scanAnimated = true;
            return;
        }

        clearLightAnimations();

        // A null list skips this branch and goes straight to the fade. An empty list on a visible
        // page opens the result page with status 34; while paused it only sets the flag, and the
        // fade below still runs.
        if (euthermicApps != null && euthermicApps.isEmpty()) {
            app.trackEvent("fun", "show", "func_show_scan_no_euthermic_app");
            if (!paused) {
                app.getAdModule().getAdSceneManager().dispatchCheck(105, false);
                launchResultPage(34);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                showCleanResultOnResume = false;
                return;
            }

            showCleanResultOnResume = true;
        }

        // Fades the scan content out and slideLayout in over 300 ms; the start hands the
        // temperature snapshot to pathView, and the end fills the list and sets the texts.
        AlphaAnimations.playFadeSequence(scanViewContent, slideLayout, 300L, new AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {
                scanTextView.setVisibility(View.INVISIBLE);

                CpuTempSnapshot snapshot = tempMonitor.getSnapshot();
                pathView.setTempDatas(snapshot);
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                super.onAnimationEnd(anim);
                firstVisit = false;
                slideLayout.show();
                scanViewContent.removeAllViews();
                scanViewContent.setVisibility(View.GONE);
                cooldownButton.setVisibility(View.VISIBLE);
                cooldownButton.startAnimation(AnimationUtils.loadAnimation(CpuScanResultActivity.this, R.anim.cpu_scan_btn_anim));

                adapter.setItems(euthermicApps);

                // Read only after the refresh result has set tempNormal, which getThrottleTemp
                // takes as its argument.
                tempValue = tempMonitor.getThrottleTemp(tempNormal);
                startTempCountUp();
                reportScanSource();

                if (tempNormal) {
                    tempDesText.setText(getString(R.string.cpu_guard_temp_normal_des));
                    cooldownButton.setText(R.string.cpu_guard_btn_clean_apps);
                } else {
                    tempDesText.setText(getString(R.string.cpu_guard_temp_abnormal_des));
                    cooldownButton.setText(R.string.cpu_guard_dialog_right_btn);
                }

                CPUPathView.CurveState state = tempNormal ? CPUPathView.CurveState.NORMAL : CPUPathView.CurveState.ABNORMAL;
                pathView.setState(state);
            }
        });
    }

    /**
     * TempFormatter gives the number as element 0 and the unit as element 1. A 1200 ms
     * decelerating animator counts from 0 to that number and truncates to one decimal: with 45.6
     * and rate 0.5, floor(0.5 * 45.6 * 10) / 10 gives 22.8.
     */
    private void startTempCountUp() {
        String[] tempStrs = TempFormatter.format(this, tempValue * 10);
        final Double maxTemp = Double.valueOf(tempStrs[0]);
        ValueAnimator valueAnim = ValueAnimator.ofFloat(0.f, 1.f);
        valueAnim.setDuration(1200L);
        valueAnim.setInterpolator(new DecelerateInterpolator());
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rate = (Float) animation.getAnimatedValue();
                Double temp = Math.floor(rate * maxTemp * 10) / 10;
                tempText.setText(String.valueOf(temp));
            }
        });
        valueAnim.start();
        tempUnitText.setVisibility(View.VISIBLE);
        tempUnitText.setText(tempStrs[1]);
    }

    /**
     * Only efk 1 resets the scan state, so the next onPageResume replays the scan and
     * showScanResult again waits for two completions; other values only update entryFrom.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        entryFrom = intent.getIntExtra("efk", 0);
        if (entryFrom == 1) {
            scanStarted = false;
            slideLayout.hide();
            scanViewContent.setVisibility(View.VISIBLE);
            scanAnimated = false;
            reportNotifyClick();
        }
    }

    private void reportNotifyClick() {
        app.trackEvent("fun", "click", "func_click_cpu_cool_notify");
    }

    /**
     * The order matters: the scan starts, a unit change redraws, paused is cleared, and only then
     * are deferred launches made, so they do not defer themselves again.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        app.getCpuGuardController().cancelNotification();
        reportScanSource();
        startScanAnimation();

        // A unit switch made elsewhere redraws the path and reruns the count-up in the new unit.
        if (lastState != CpuConfig.isCelsius()) {
            lastState = CpuConfig.isCelsius();
            pathView.invalidate();
            startTempCountUp();
        }

        paused = false;
        if (showCleanResultOnResume) {
            launchResultPage(34);
            showCleanResultOnResume = false;
        }
        // A cool-down that finished while paused now opens its result page and starts the kill
        // task.
        if (cleanCountOnResume >= 0) {
            launchCleanResult(cleanCountOnResume);
            cleanCountOnResume = -1;
        }

        app.getAdModule().getAdSceneManager().dispatchEvent(101, false);
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        paused = true;
    }

    @Override
    public void onClick(View v) {
        // getAndSet makes a second tap, even a fast one, do nothing.
        if (v == cooldownButton && !clickHandled.getAndSet(true)) {
            cooldownButton.setVisibility(View.GONE);
            app.trackEvent("fun", "click", "func_click_clean_heating_apps");
            cleanHeatingApps();
        }
    }

    /**
     * Narrows the list to the selected rows, waits 300 ms, slides the rows out, and then passes
     * the number of selected apps on; three selected apps send 3.
     */
    private void cleanHeatingApps() {
        final List<CpuAppItem> apps = adapter.getSelectedItems();
        adapter.setItems(apps);

        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListSlideAnimations.slideOutItems(CpuScanResultActivity.this, listView, 100L, new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animEvent) {
                        super.onAnimationEnd(animEvent);
                        launchCleanResult(apps.size());
                    }
                });
            }
        }, 300L);
    }

    /**
     * While paused it only stores the count for onPageResume. Otherwise it opens the result page,
     * finishes, records the clean time, resets the monitor and kills the adapter's currently
     * selected items.
     */
    private void launchCleanResult(int selected) {
        if ("publish".equals("coolingexpert")) {
            return;
        }

        // While paused, the result page and the clean task wait for onPageResume.
        if (paused) {
            cleanCountOnResume = selected;
            return;
        }

        Intent intent = new Intent(this, CpuCleanResultActivity.class);
        intent.putExtra("cpu_guard_temp_status", 35);
        intent.putExtra("cpu_guard_is_normal", tempNormal);
        intent.putExtra("cpu_guard_kill_apps_cnt", selected);
        intent.putExtra("finish_activity_from", entryFrom);
        intent.putExtra("fr", "fm");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // finish only schedules teardown, so these steps still run after it.
        CpuConfig.setLastCleanTime(System.currentTimeMillis());
        app.getCpuModule().getTempMonitor().reset();

        ClearCpuProcTaskMark cpuProcTaskMark = app.getCpuModule().getTaskManager().getClearCpuProcTaskMark();
        app.getCpuModule().getTaskLauncher().startKillProcesses(adapter.getSelectedItems(), this, cpuProcTaskMark);
    }

    /**
     * Any count above 0 enables the button at full opacity; 0 disables it at 0.4 alpha.
     */
    private void updateCleanButton(int selectedCount) {
        if (selectedCount > 0) {
            cooldownButton.setEnabled(true);
            com.nineoldandroids.view.ViewHelper.setAlpha(cooldownButton, 1.f);
        } else {
            cooldownButton.setEnabled(false);
            com.nineoldandroids.view.ViewHelper.setAlpha(cooldownButton, 0.4f);
        }
    }

    /**
     * Unlike launchCleanResult, this sends no kill count, records no clean time and starts no kill
     * task.
     */
    private void launchResultPage(int tempStatus) {
        if ("publish".equals("coolingexpert")) {
            return;
        }

        Intent intent = new Intent(this, CpuCleanResultActivity.class);
        intent.putExtra("cpu_guard_temp_status", tempStatus);
        intent.putExtra("cpu_guard_is_normal", tempNormal);
        intent.putExtra("finish_activity_from", entryFrom);
        intent.putExtra("fr", "fm");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pulses repeat forever, so they must be cancelled here; pathView is null when
        // onCreate returned early.
        cancelPulseAnimations();
        if (pathView != null) {
            pathView.stopHalo();
        }

        if (adapter != null) {
            // Clearing the listener stops late selection callbacks from reaching the button after
            // destroy.
            adapter.setListener((CpuGuardAdapter.SelectionListener) null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the scan animation runs.
        if (transitioning) {
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("fr");
            // When the "fr" extra is "fm", MainActivity is opened before this page finishes.
            if ("fm".equals(from)) {
                startActivity(new Intent(this, MainActivity.class));
            }
        }

        finish();
    }

    @Override
    protected void onToolbarBack() {
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuHelper.inflateMenu(getMenuInflater(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuHelper.onMenuItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    private void reportScanSource() {
        // Nothing is recorded until the first result fade has ended.
        if (firstVisit) {
            return;
        }

        if (entryFrom == 1) {
            app.trackEvent("fun", "show", "func_show_scan_result_by_notification");
        } else {
            app.trackEvent("fun", "show", "func_show_scan_result_by_main");
        }
    }

    @Override
    public void onTaskResult(ATaskMark taskMark, ApiException error, Object result) {
        // Only refresh results are handled; kill results pass through untouched.
        if (taskMark instanceof RefreshCpuAppItemTaskMark) {
            // The error is not inspected. Whatever the store holds becomes the list.
            tempNormal = tempMonitor.isNotHot();
            // The list is read from the usage store, not from the task's result object.
            euthermicApps = app.getCpuModule().getAppUsageList().getApps();
            showScanResult();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case R.id.msg_ad_clean_result_interstitial_loaded:
                // Once the interstitial has loaded, scene view 105 is created and arg1 is set to
                // the end marker.
                app.getAdModule().getAdSceneManager().createSceneView(105);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
        }
    }
}
