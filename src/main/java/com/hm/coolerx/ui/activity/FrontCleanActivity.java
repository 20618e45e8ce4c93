/*
 * Shows the foreground cleaning screen. onCreate starts a CPU process-list refresh with this
 * activity as the callback and records the entrance type from the intent. When onTaskResult
 * receives the refresh mark, it copies the usage list, removes home-launcher apps, starts the
 * interstitial check for ad scene 102 and swaps in an AppListFragment. Ad results arrive through
 * handleMessage, which either stores the scene view or closes the screen on a click. The shared
 * handler and finishRunnable give a 3-second auto-finish that touches cancel and, when enabled,
 * restart.
 */
package com.hm.coolerx.ui.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.hm.ad.ADModule;
import com.hm.ad.helper.AdManager;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.effect.ActivityHelper;
import com.hm.coolerx.ui.fragment.AppListFragment;
import com.hm.cpu.model.CpuAppItem;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;
import com.hm.cpu.util.CpuLog;
import com.patentnhtzz.coolexpert.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 前台模式界面
 */
public class FrontCleanActivity extends BaseActivity implements TaskCallback {

    public static final boolean isPreApi11 = Build.VERSION.SDK_INT < 11;
    /**
     * One shared instance, so removeCallbacks in cancelAutoFinish can find every post made by
     * scheduleAutoFinish.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    /**
     * 用于处理页面的自动结束逻辑
     */
    private Handler handler = new Handler();
    /**
     * 触摸抬起后是否自动结束页面
     */
    private boolean autoFinish;
    /**
     * 广告的view
     */
    private View adView;
    /**
     * 0 counts as a notification click and 1 as the smart-charging entrance. Any other value skips
     * both the tracking event and the ad loading.
     */
    private int entranceType;
    private AppListFragment appsFragment;
    /**
     * Non-null exactly while registered, which keeps registerReceivers and unregisterReceivers
     * from acting twice.
     */
    private HomeKeyReceiver homeKeyReceiver;

    private boolean resultShown = false;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_landing_page);
        initAds();
        applyWindowStyle();
        overridePendingTransition(R.anim.fade_in, 0);
        // The activity is passed as the callback, so the finished refresh comes back through
        // onTaskResult.
        RefreshCpuAppItemTaskMark taskMark = app.getCpuModule().getTaskManager().getRefreshCpuAppItemTaskMark();
        app.getCpuModule().getTaskLauncher().startProcessList(FrontCleanActivity.this, taskMark);
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra or a null intent leaves the value at 0, so the screen is treated as
            // opened from the notification.
            entranceType = intent.getIntExtra("entrance", 0);
        }
        switch (entranceType) {
            case 0:
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Clears the notification posted under tag FrontLPNotification with id 3, because
                // entrance 0 is tracked as a click on it.
                nm.cancel("FrontLPNotification", 3);
                app.trackEvent("fun", "click", "func_click_ram_clean_notification");
                break;
            case 1:
                app.trackEvent("fun", "show", "func_show_memory_by_smart_charging");
                break;
            default:
                break;
        }
    }

    private void initAds() {
        //进行广告弹窗的初始化
        ADModule adModule = app.getAdModule();
        // The lock flag is applied only when the ad module exists and its full-screen ad switch is
        // on.
        if (null != adModule && adModule.getAdPrefs().getFullScreenAdSwitch()) {
            AdManager.applyLockFlag(this, true);
        }
    }

    private void applyWindowStyle() {
        ActivityHelper.setup(this);
    }

    private void showAppList(List<CpuAppItem> appList) {
        // Each call builds a new fragment, and replace drops any earlier one from content_view.
        this.appsFragment = (AppListFragment) Fragment.instantiate(FrontCleanActivity.this,
                AppListFragment.class.getName(), null);
        appsFragment.setAppList(appList);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.front_lp_apps_fade_in, 0);
        ft.replace(R.id.content_view, appsFragment);
        // The task result can arrive after the state is saved. A plain commit would throw
        // IllegalStateException in that case.
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (null != appsFragment && appsFragment.isLoaded() && appsFragment.hasAds()) {
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every exit path uses fade_out, including auto-finish,
        // tap-to-finish and ad clicks.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A press cancels any pending auto-finish so the screen does not close under the finger. A
        // release restarts the 3 s countdown only when autoFinish is set. For example, lifting at
        // t=0 closes the screen at t=3 s unless another press comes first.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelAutoFinish();
                break;
            case MotionEvent.ACTION_UP:
                if (autoFinish) {
                    scheduleAutoFinish();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the pending runnable stops the handler from calling finish on a destroyed
        // activity.
        cancelAutoFinish();
        adView = null;

        ADModule module = app.getAdModule();
        if (null != module) {
            // Releases scene 102, the same scene that loadInterstitialAd triggers and
            // handleMessage builds its view from.
            module.getAdSceneManager().releaseScene(102);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.msg_ad_front_result_da_loaded:
            case R.id.msg_ad_front_result_am_loaded:
                //获取广告View
                adView = app.getAdModule().getAdSceneManager().createSceneView(102);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            // Any ad click, or leaving the app through an ad, closes the screen.
            case R.id.msg_ad_front_result_da_click:
            case R.id.msg_ad_front_result_fb_click:
            case R.id.msg_ad_front_result_am_left_application:
                finish();
                break;
            default:
                break;
        }
    }

    private void loadInterstitialAd(){
        // Only entrances 0 and 1 request an ad, with a check call or a dispatch counted once.
        if (entranceType == 0) {
            app.getAdModule().getAdSceneManager().dispatchCheck(102, false);
        } else if (entranceType == 1) {
            app.getAdModule().getAdSceneManager().dispatchEventWithCount(102, false, 1);
        }
    }

    /**
     * 安排自动结束
     */
    public void scheduleAutoFinish() {
        // Each call adds another post. Because dispatchTouchEvent cancels on ACTION_DOWN before
        // ACTION_UP reschedules, a touch sequence leaves one pending.
        handler.postDelayed(finishRunnable, 3000L);
    }

    void cancelAutoFinish() {
        handler.removeCallbacks(finishRunnable);
    }

    /**
     * When enabled, a tap on the content closes the screen at once, and every touch release starts
     * the 3 s auto-finish. Passing false stops the rescheduling but leaves any click listener set
     * earlier.
     */
    public void setFinishOnTap(boolean autoFinish) {
        this.autoFinish = autoFinish;

        if (this.autoFinish) {
            findViewById(R.id.content_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public View getAdView() {
        return this.adView;
    }

    @Override
    protected void registerReceivers() {
        if (null == homeKeyReceiver) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            homeKeyReceiver = new HomeKeyReceiver();
            registerReceiver(homeKeyReceiver, filter);
        }
    }

    @Override
    protected void unregisterReceivers() {
        if (null != homeKeyReceiver) {
            // Reset to null so that a later registerReceivers call registers again.
            unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }

    @Override
    public void onTaskResult(ATaskMark mark, ApiException e, Object data) {
        if (mark instanceof RefreshCpuAppItemTaskMark) {
            // The apps are read from the module's usage list, not from data, and the exception is
            // not checked.
            List<CpuAppItem> appItems = app.getCpuModule().getAppUsageList().getApps();

            // A private copy, so removing launchers does not alter the module's list.
            List<CpuAppItem> appList = new LinkedList<CpuAppItem>();
            appList.addAll(appItems);

            //需要处理一下Launcher的图标
            Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
            homeIntent.addCategory(Intent.CATEGORY_HOME);

            // Every activity that answers the HOME intent, meaning the installed launchers.
            List runningapps =
                    AMApplication.getInstance().getPackageManager().queryIntentActivities(homeIntent, 0);
            for (int idx = 0; idx < runningapps.size(); idx++) {
                ResolveInfo app = (ResolveInfo) runningapps.get(idx);
                if (null == app) {
                    continue;
                }
                ActivityInfo activity = app.activityInfo;
                if (null == activity) {
                    continue;
                }
                String currentPckName = activity.packageName;
                // Removes the first item with that package, then breaks. The break also avoids a
                // ConcurrentModificationException from continuing the for-each after a removal.
                for (CpuAppItem item : appList) {
                    if (item.getApp().packageName.equals(currentPckName)) {
                        appList.remove(item);
                        break;
                    }
                }
            }
            // The refresh can finish after the screen has started closing. In that case no ad is
            // requested and no fragment is added.
            if (!isFinishing()) {
                loadInterstitialAd();
                showAppList(appList);
            }
        }
    }

    /**
     * Listens for close-system-dialogs broadcasts. When the reason is homekey, it only logs
     * whether the list fragment has ads.
     */
    private class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // TextUtils.equals returns false for a null reason instead of throwing.
                if (TextUtils.equals(reason, "homekey")) {
                    if (null != appsFragment) {
                        CpuLog.log("FrontCleanActivity",  "home pressed. has ads = %b",
                                appsFragment.hasAds());
                    }
                }
            }
        }
    }
}
