/*
 * Runs a memory scan screen. While the scan scene view animates and two light views pulse, a
 * background task refreshes the list of memory-using apps. onScanFinished waits for two signals:
 * the end of the scene animation and the RefreshMemoryAppItemTaskMark result. After both, it
 * either opens MemoryCleanResultActivity (when nothing was found) or fades in the app list and the
 * selected-memory total. Each change to the checkboxes recomputes that total and enables or
 * disables the clean button. Only the first press of that button slides out the selected rows,
 * opens the result screen and starts the kill-processes task. isPaused blocks navigation while the
 * screen is in the background, and pendingFinish holds a deferred jump until the next resume.
 */
package com.hm.coolerx.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ad.ADModule;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.coolerx.guard.MemoryGuardAdapter;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.effect.ActivityHelper;
import com.hm.coolerx.util.MenuHelper;
import com.hm.cpu.model.CpuAppItem;
import com.hm.cpu.task.mark.ClearCpuProcTaskMark;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;
import com.hm.cpu.task.mark.RefreshMemoryAppItemTaskMark;
import com.hm.cpu.ui.animation2.AlphaAnimations;
import com.hm.cpu.ui.animation2.ListSlideAnimations;
import com.hm.cpu.ui.listener.AnimationListener;
import com.hm.cpu.ui.view.CommonRippleButton;
import com.hm.cpu.ui.view.CpuGuardSlideLayout;
import com.hm.cpu.ui.view.ScanSceneView;
import com.hm.metrics.MemoryFormatter;
import com.hm.cpu.ui.listener.AnimationListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.patentnhtzz.coolexpert.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements TaskCallback so that results from the CPU module's task launcher arrive in
 * onTaskResult.
 */
public class MemoryScanResultActivity extends BaseActivity implements TaskCallback {

    private CpuGuardSlideLayout contentSlideLayout;
    private LinearLayout scanViewContainer;
    private View scanTextView;
    private ListView appListView;
    private CommonRippleButton coolDownButton;
    private TextView tempValueText;
    private TextView tempUnitText;
    private TextView tempDescText;
    private TextView usageDescText;
    private View light1View;
    private View light2View;

    /**
     * Starts as an empty list and is replaced by the list the memory refresh task delivers.
     * onScanFinished tests it for emptiness to choose between jumping away and showing the list.
     */
    private List<CpuAppItem> scanItems = new ArrayList();
    private MemoryGuardAdapter appAdapter;

    /**
     * Set on the first resume so that later resumes do not add a second scene view or start the
     * tasks again.
     */
    private boolean scanStarted;
    /**
     * Set by the first of the two calls to onScanFinished, so only the second call moves the
     * screen forward.
     */
    private boolean animationReady;
    /**
     * True while the scene animation runs; onBackPressed ignores presses during that time.
     */
    private boolean sceneAnimating;
    /**
     * Atomic test-and-set, so a second click cannot start a second clean animation.
     */
    private final AtomicBoolean cleanClicked = new AtomicBoolean(false);
    private boolean isPaused;
    /**
     * Total of getMemorySize over the selected items, formatted by MemoryFormatter.formatBytesMap.
     * The task result first sets it from CpuInfo, and recalcSelectedMemory recomputes it after
     * each change.
     */
    private long selectedMemorySize;
    /**
     * Set when an empty scan result arrives while the screen is paused. The next onPageResume
     * consumes it and opens the result page.
     */
    private boolean pendingFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_memory_scan_layout);

        ActivityHelper.setup(this);

        initHook();
        // Must run before setupCleanButton and setupAdapter, which dereference coolDownButton and
        // appListView.
        bindViews();
        setupCleanButton();
        setupAdapter();

        // If a clean happened recently, opens the result page at once and finishes this activity.
        // Otherwise the scan starts later, from onPageResume.
        maybeShowAd();
    }

    private void initHook(){

    }

    private void bindViews() {
        setSupportActionBar((Toolbar) findViewById(com.facebook.ads.R.id.toolbar));
        contentSlideLayout = (CpuGuardSlideLayout) findViewById(R.id.cpu_all_content);
        scanViewContainer = (LinearLayout) findViewById(R.id.scan_view_content);
        scanTextView = findViewById(R.id.cpu_scan_text);
        appListView = (ListView) findViewById(R.id.cpu_list);
        coolDownButton = (CommonRippleButton) findViewById(R.id.btn_cool_down);
        tempValueText = (TextView) findViewById(R.id.cpu_temp);
        tempUnitText = (TextView) findViewById(R.id.cpu_temp_unit);
        tempDescText = (TextView) findViewById(R.id.cpu_temp_des);
        usageDescText = (TextView) findViewById(R.id.memory_usage_desc);
        light1View = findViewById(R.id.view_light1);
        light2View = findViewById(R.id.view_light2);
    }

    private void setupCleanButton() {
        coolDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAndSet returns false only once. Later clicks fall through even if the button
                // were visible again.
                if (!cleanClicked.getAndSet(true)) {
                    coolDownButton.setVisibility(View.GONE);
                    startCleanAnimation();
                }
            }
        });
    }

    private void setupAdapter() {
        // The adapter starts empty. The scanned items are set on it only when the fade-in ends.
        appAdapter = new MemoryGuardAdapter(this, new ArrayList<>());
        appListView.setAdapter(appAdapter);
        appAdapter.setListener(new MemoryGuardAdapter.ChangeListener() {
            @Override
            public void onChanged() {
                // Recomputes the memory first so the summary text is current, then sets the button
                // state from the checked count.
                recalcSelectedMemory();
                updateCleanButtonState(countCheckedItems());
            }
        });
    }

    private void maybeShowAd() {
        if (app.getCpuModule().getCleanTimePrefs().isRecentlyCleaned()) {
            app.getAdModule().getAdSceneManager().dispatchEvent(106, false);
            openResultPage(33);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Reacts only to the interstitial-loaded message, and only after the base class has
            // handled it.
            case R.id.msg_ad_memory_result_interstitial_loaded:
                app.getAdModule().getAdSceneManager().createSceneView(107);
                message.arg1 = R.id.msg_mob_message_end;
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Called on every resume, but the scanStarted guard makes only the first call effective.
        startScanAnimation();
        isPaused = false;
        // 如果标志位已设置，立即跳转
        if (pendingFinish) {
            openResultPage(34);
            pendingFinish = false;
        }
        ADModule module = app.getAdModule();
        if (module != null) {
            module.getAdSceneManager().dispatchEvent(106, false);
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        isPaused = true;
    }

    private void startScanAnimation() {
        if (!scanStarted) {
            scanStarted = true;
            final ScanSceneView scanView = new ScanSceneView(getApplicationContext(), null);
            scanView.setScene(1);
            // The -1 values make the scene fill the container in both directions.
            scanViewContainer.addView(scanView, new ViewGroup.LayoutParams(-1, -1));
            sceneAnimating = true;
            // Posted so that the scene view is attached and laid out before startScan runs.
            scanView.post(new Runnable() {
                @Override
                public void run() {
                    scanView.startScan(new AnimationListenerAdapter() {
                        @Override
                        public void onAnimationEnd(com.nineoldandroids.animation.Animator event) {
                            super.onAnimationEnd(event);
                            // Sends the animation half of the two-signal handshake. The other half
                            // comes from onTaskResult.
                            onScanFinished();
                            sceneAnimating = false;
                        }
                    });
                    RefreshCpuAppItemTaskMark refreshMark = app.getCpuModule().getTaskManager().getRefreshCpuAppItemTaskMark();
                    // Starts the process-list task. onTaskResult ignores its mark and reacts only
                    // to the memory refresh mark.
                    app.getCpuModule().getTaskLauncher().startProcessList(MemoryScanResultActivity.this, refreshMark);
                }
            });
            startLightPulse(light1View, 0L);
            // The 200 ms offset keeps the two lights pulsing out of phase.
            startLightPulse(light2View, 200L);
            RefreshMemoryAppItemTaskMark mark = app.getCpuModule().getTaskManager().getRefreshMemoryAppItemTaskMark();
            // Starts the memory summary task. Its RefreshMemoryAppItemTaskMark result is what
            // fills scanItems.
            app.getCpuModule().getTaskLauncher().startProcessSummary(this, mark);
        }
    }

    /**
     * Loops forever with a 2000 ms cycle: alpha goes 0 to 1 to 0 while both scales grow from 0.5
     * to 3, then restart. The delay applies only before the first cycle.
     */
    private void startLightPulse(View view, long delay) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F, 0.0F});
        alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.5F, 3.0F});
        scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.5F, 3.0F});
        scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.playTogether(new Animator[]{alphaAnimator, scaleXAnimator, scaleYAnimator});
        animatorSet.setDuration(2000L);
        animatorSet.setStartDelay(delay);
        animatorSet.start();
    }

    /**
     * Counts the adapter items whose getSelected is true. An empty list gives 0, which disables
     * the clean button.
     */
    private int countCheckedItems() {
        List<CpuAppItem> items = appAdapter.getItems();
        int checkedCount = 0;
        if (!items.isEmpty()) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {

                CpuAppItem item = (CpuAppItem) iterator.next();
                if (item.getSelected()) {
                    checkedCount++;
                }
            }
        }
        return checkedCount;
    }

    // Proceeds only once both the scan animation and the memory refresh have finished
    private void onScanFinished() {
        // The first caller, whether the animation or the task result, only records that it
        // arrived.
        if (!animationReady) {
            animationReady = true;
        } else {
            hideLightViews();
            // Empty result: when the screen is visible, dispatches the check and opens the result
            // page with status 34. When paused, the code sets pendingFinish and continues into the
            // fade below.
            if (scanItems != null && scanItems.isEmpty()) {
                if (!isPaused) {
                    app.getAdModule().getAdSceneManager().dispatchCheck(107, false);
                    openResultPage(34);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    pendingFinish = false;
                    return;
                } else {
                    pendingFinish = true;
                }
            }
            // Cross-fades from the scan container to the content layout over 300 ms.
            AlphaAnimations.playFadeSequence(scanViewContainer, contentSlideLayout, 300L, new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    scanTextView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    contentSlideLayout.show();
                    scanViewContainer.removeAllViews();
                    scanViewContainer.setVisibility(View.GONE);
                    coolDownButton.setVisibility(View.VISIBLE);
                    coolDownButton.startAnimation(AnimationUtils.loadAnimation(MemoryScanResultActivity.this, R.anim.cpu_scan_btn_anim));
                    // The list is filled only after the fade ends, so no rows show during the
                    // cross-fade.
                    appAdapter.setItems(scanItems);
                    updateSummaryText();
                    app.trackEvent("fun", "show", "func_show_memory_scan_result");
                }
            });
        }
    }

    private void updateSummaryText() {
        // formatBytesMap returns the display parts under the keys "value" and "unit".
        Map<String, String> sizeMap = MemoryFormatter.formatBytesMap(selectedMemorySize);
        tempValueText.setText(sizeMap.get("value"));
        tempUnitText.setVisibility(View.VISIBLE);
        tempUnitText.setText(sizeMap.get("unit"));
        // The usage line is filled with the available and total memory from CpuInfo, in that
        // order.
        String usageDesc = getString(R.string.memory_scan_result_usage_desc,app.getCpuModule().getCpuInfo().getAvailableMemory(),app.getCpuModule().getCpuInfo().getTotalMemory());
        usageDescText.setText(usageDesc);
        coolDownButton.setText(R.string.memory_guard_btn_clean_apps);
    }

    private void startCleanAnimation() {
        // Narrows the adapter to the selected items, so the slide-out animates only the rows being
        // cleaned.
        List<CpuAppItem> selectedItems = appAdapter.getSelectedItems();
        appAdapter.setItems(selectedItems);
        // Waits 300 ms before starting the slide-out. The slide-out's end listener opens the clean
        // result.
        appListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListSlideAnimations.slideOutItems(MemoryScanResultActivity.this, appListView, 100L, new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator event) {
                        super.onAnimationEnd(event);
                        openCleanResult();
                    }
                });
            }
        }, 300L);
    }

    /**
     * Does nothing when paused. The selected items are then neither passed on nor killed.
     */
    private void openCleanResult() {
        if (!isPaused) {
            Intent intent = new Intent(this, MemoryCleanResultActivity.class);
            intent.putExtra("memory_guard_status", 35);
            // Passes the selected total on, so the result screen can show how much memory was
            // freed.
            intent.putExtra("KEY_SELECT_USAGE_MEMORY", selectedMemorySize);
            intent.putExtra("fr", "fm");
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            ClearCpuProcTaskMark mark = app.getCpuModule().getTaskManager().getClearCpuProcTaskMark();
            // Reads the adapter after finish(). The adapter still holds the selected items that
            // were set in startCleanAnimation.
            app.getCpuModule().getTaskLauncher().startKillProcesses(appAdapter.getSelectedItems(), this, mark);
            app.trackEvent("fun", "click", "func_click_memory_boost");
        }
    }

    /**
     * At zero checked items, the button is disabled and drawn at 0.4 alpha; otherwise it is
     * enabled at full alpha.
     */
    private void updateCleanButtonState(int checkedCount) {
        if (checkedCount > 0) {
            coolDownButton.setEnabled(true);
            ViewHelper.setAlpha(coolDownButton, 1.0F);
        } else {
            coolDownButton.setEnabled(false);
            ViewHelper.setAlpha(coolDownButton, 0.4F);
        }
    }

    /**
     * Example: selected items of 1000 and 500 give 1500. Without the null check, a callback that
     * arrives before setupAdapter assigns appAdapter would fail.
     */
    private void recalcSelectedMemory() {
        if (appAdapter != null) {
            List<CpuAppItem> selectedItems = appAdapter.getSelectedItems();
            selectedMemorySize = 0L;
            for (CpuAppItem item : selectedItems) {
                selectedMemorySize = selectedMemorySize + item.getMemorySize();
            }
            updateSummaryText();
        }
    }

    /**
     * Unlike openCleanResult, sends only a status code and no memory size.
     */
    private void openResultPage(int statusCode) {
        Intent intent = new Intent(this, MemoryCleanResultActivity.class);
        intent.putExtra("memory_guard_status", statusCode);
        intent.putExtra("fr", "fm");
        startActivity(intent);
        finish();
    }

    private void hideLightViews() {
        light1View.clearAnimation();
        light2View.clearAnimation();
        light1View.setVisibility(View.GONE);
        light2View.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener, so later adapter changes no longer call into this destroyed
        // activity.
        appAdapter.setListener((MemoryGuardAdapter.ChangeListener) null);
    }

    @Override
    public void onBackPressed() {
        // Presses are ignored while the scan scene animates.
        if (!sceneAnimating) {
            Intent intent = getIntent();
            // When this activity was opened with fr set to fm, MainActivity is started first, so
            // the back press lands on the main screen.
            if (intent != null && "fm".equals(intent.getStringExtra("fr"))) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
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

    @Override
    public void onTaskResult(ATaskMark mark, ApiException exception, Object result) {
        // Only the memory refresh mark counts. The exception argument is not checked, so a failed
        // task still supplies the second signal.
        if (mark instanceof RefreshMemoryAppItemTaskMark) {
            List<CpuAppItem> appItems = app.getCpuModule().getCpuInfo().getCpuInfos();
            // Overwrites the running total with the module's own size, and shows it once the list
            // fades in.
            selectedMemorySize = app.getCpuModule().getCpuInfo().getMemorySize();
            scanItems = appItems;
            onScanFinished();
        }
    }
}
