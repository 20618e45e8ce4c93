/*
 * Main screen of a CPU-cooling app: it shows live CPU temperature, a temperature curve, and CPU
 * and RAM usage, and it routes clicks to the scan, memory, settings and trigger screens. onCreate
 * wires the views, reads the splash-ad state from the launching intent and opens a 2000 ms splash
 * window. handleMessage runs self-rescheduling loops: one refreshes the temperature every second
 * and one refreshes usage every 5 seconds. onPageResume starts these loops and onPagePause stops
 * them, along with the temperature monitor and the home-key receiver. Permissions are requested
 * once, after the splash window or splash ad ends, and granted permissions start ad SDK tasks.
 */
package com.hm.coolerx.ui.activity;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.hm.cpu.ui.listener.AnimationListenerAdapter;
import com.hm.ad.helper.OrganicChecker;
import com.hm.ad.helper.RandomHolder;
import com.hm.ads.sdk.AdsSdkManager;
import com.hm.adsbuisiness.AdsModule;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.util.StringUtils;
import com.hm.base.android.mob.util.net.NetworkState;
import com.hm.coolerx.config.ConfigPrefs;
import com.hm.coolerx.receiver.KeyReasonReceiver;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.effect.ActivityHelper;
import com.hm.coolerx.ui.view.MainPageTipView;
import com.hm.coolerx.util.MenuHelper;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;
import com.hm.cpu.temperature.CpuTempMonitor;
import com.hm.cpu.ui.view.CommonRippleButton;
import com.hm.cpu.ui.view.NumProgressView;
import com.hm.cpu.ui.view.RealTimeCurveView;
import com.hm.cpu.temperature.CpuTempReader;
import com.hm.cpu.util.FontManager;
import com.hm.cpu.util.MemoryInfo;
import com.hm.cpu.util.TempFormatter;
import com.patentnhtzz.coolexpert.R;
import com.elvodex.sdk.SwipeManager;

import java.util.List;

public class MainActivity extends BaseActivity {

	/**
	 * Non-null only between registerHomeKeyReceiver and unregisterHomeKeyReceiver; a new receiver
	 * is created on every resume.
	 */
	private KeyReasonReceiver homeKeyReceiver = null;

	private CpuTempMonitor cpuController;

	/**
	 * Read from the intent with default 2; 2 requests permissions in onCreate, 1 is set when a
	 * splash ad loads inside the wait window, and 0 lets the max-wait timeout request them.
	 */
	private int splashAdState;

	/**
	 * True from onCreate until the 2000 ms max-wait message; splash-ad loads after that are
	 * ignored.
	 */
	private boolean isSplashWaiting;

	/**
	 * Used so a returned interstitial that loads more than 1000 ms after onCreate is not shown.
	 */
	private long startTime;

	/**
	 * Makes requestPermissions ask only once, even though several splash outcomes call it.
	 */
	private boolean permissionRequested;

	private RealTimeCurveView curveView;

	private TextView cpuTempValue;

	private TextView cpuTempUnit;

	private CommonRippleButton detectButton;

	private TextView cpuStatusDes;

	private MainPageTipView tipView;

	private NumProgressView cpuUsageView;

	private NumProgressView ramUsageView;

	private long lastPauseTime;

	/**
	 * Both stay null until onCreateOptionsMenu inflates the menu action view.
	 */
	private ImageView triggerImage;
	private ImageView triggerDot;

	/**
	 * Written every 5 seconds by the usage message, but only pushed to ramUsageView when the CPU
	 * view's animation ends.
	 */
	private int memoryUsage;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActivityHelper.setup(this);

		setMainPage(true);

		// 把默认toolbar上的navigation icon去掉
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(null);
		setSupportActionBar(toolbar);

		// Shared monitor: started and stopped with the page, and updateCpuTemp reads its status
		// and latest reading.
		cpuController = app.getCpuModule().getTempMonitor();

		tipView = (MainPageTipView) findViewById(R.id.main_page_tip);

		if ("publish".equals("coolingexpert")) {
			tipView.setVisibility(View.INVISIBLE);
		}

		curveView = (RealTimeCurveView) findViewById(R.id.real_time_curve);
		cpuTempValue = (TextView) findViewById(R.id.cpu_temp_value);
		cpuTempUnit = (TextView) findViewById(R.id.cpu_temp_unit_value);
		cpuStatusDes = (TextView) findViewById(R.id.cpu_status_des);
		detectButton = (CommonRippleButton) findViewById(R.id.btn_detect_overheating);
		detectButton.setTypeface(FontManager.getInstance(this).getTypeface());
		cpuUsageView = (NumProgressView) findViewById(R.id.cpu_usage_npv);
		cpuUsageView.setDescriptionText(R.string.main_page_cpu_usage_desc);

		ramUsageView = (NumProgressView) findViewById(R.id.ram_usage_npv);
		ramUsageView.setDescriptionText(R.string.main_page_ram_usage_desc);

		// Chains the RAM display after the CPU animation, so RAM shows whatever memoryUsage was
		// last computed.
		cpuUsageView.setAnimatorListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator event) {
				if (ramUsageView != null && !Float.isNaN(memoryUsage)) {
					updateMemoryUsage();
				}
			}
		});

		detectButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Logs before navigating, while the button still carries the label that
				// updateCpuTemp chose.
				logOverheatingClick();

				Intent intent = new Intent(MainActivity.this, CpuScanResultActivity.class);
				// Clearing the task makes the scan screen replace this one, so back does not
				// return here.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("fr", "fm");
				intent.putExtra("KEY_INTENT_MAIN_CLEAN_BTN_VALUE",detectButton.getText().toString());
				startActivity(intent);
			}
		});

		tipView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// 正在冷却中或者已启动智能冷却降频，点击都打开智能冷却降频设置页面
				switch (tipView.getState()) {
				case 5:
					app.trackEvent("fun", "click", "func_click_smart_cool_by_main");
					break;
				default:
					break;
				}

				Intent i = new Intent(MainActivity.this, SettingActivity.class);
				startActivity(i);
			}
		});

		cpuUsageView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				Intent i = new Intent(MainActivity.this, CpuScanResultActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.putExtra("fr", "fm");
				i.putExtra("KEY_INTENT_MAIN_CLEAN_BTN_VALUE",detectButton.getText().toString());
				startActivity(i);

				app.trackEvent("fun", "click", "func_click_cpu_usage");
			}
		});

		ramUsageView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				/**
				 * @tips 点击后小蓝点隐藏
				 */
				app.getConfigPrefs().setMemoryCleaned(true);
				ramUsageView.setDotVisibility(View.GONE);
				Intent i = new Intent(MainActivity.this, MemoryScanResultActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.putExtra("fr", "fm");
				i.putExtra("KEY_INTENT_MAIN_CLEAN_BTN_VALUE", detectButton.getText().toString());
				startActivity(i);
				app.trackEvent("fun", "click", "func_click_memory_usage");
			}
		});

		startTime = System.currentTimeMillis();

		// Shows the monitor's last reading immediately, before the curve view supplies values.
		updateCpuTemp(cpuController.getLatestTemp());

		app.trackEvent("fun", "show", "func_show_app_main");

		isSplashWaiting = true;

		// Ends the splash window; see msg_app_splash_max_wait_time.
		sendMessageDelayed(R.id.msg_app_splash_max_wait_time, 2000);

		logInstallerPackage();

		checkFacebookUninstalled();

		// Must run before the switch below, because it sets splashAdState from the intent.
		handleIntent();

		switch (splashAdState) {
		case 2:
			requestPermissions();
			break;
		default:
			break;
		}
	}

	/**
	 * Maps granted permissions onto ad SDK tasks; the reinstall check needs both storage and phone
	 * state.
	 */
	@Override protected void onPermissionsGranted(List<String> permissions) {
		if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
			AdsSdkManager.getInstance().syncDeviceIds();
			app.sendEmptyMessage(R.id.msg_app_submit_referrer);
		}

		if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			AdsSdkManager.getInstance().runTrueUserTask();
		}

		if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
			AdsSdkManager.getInstance().runReInstallCheck();
		}

		// Dropping the listener keeps later grants from running these tasks again.
		setPermissionListener((com.yanzhenjie.permission.PermissionListener) null);
	}

	@Override protected void onStartSwipeAd() {
		super.onStartSwipeAd();
		SwipeManager.getInstance().initWithListener(app, app.getAdModule());
	}

	public void handleIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			splashAdState = intent.getIntExtra("KEY_SPLASH_AD_STATE", 2);
			showAdFromIntent(intent);
		}
	}

	/**
	 * 跳转自CpuCleanResultActivity
	 */
	private void showAdFromIntent(Intent intent) {
		String from = intent.getStringExtra("KEY_INTENT_FROME");
		// Only a return from that screen counts; organic users get the lead page, and others get
		// an interstitial only if that screen reported one loaded.
		if (!StringUtils.isEmpty(from) && from.equals("CpuCleanResultActivity")) {
			if (OrganicChecker.isOrganic()) {
				showFavourableLead();
			} else {
				boolean isAdLoaded = intent.getBooleanExtra("KEY_IS_AD_LOADED", false);
				if (isAdLoaded) {
					showInterstitialAd();
				}
			}
		}
	}

	private void showFavourableLead() {
		// 是否进入过道GP商店
		ConfigPrefs configPrefs = app.getConfigPrefs();
		// Once the store detail has been entered, the lead page is never shown again.
		if (configPrefs.isIntoGpDetail()) {
			return;
		}

		// 距上次显示超过24小时才再次显示
		long lastShowTime = configPrefs.getShowLeadTime();
		final long curTime = System.currentTimeMillis();
		// 24 h is 86,400,000 ms; if it was last shown 25 h ago it shows again and the time is
		// saved, and 0 means it was never shown.
		if (lastShowTime == 0 || curTime - lastShowTime > 24 * 60 * 60 * 1000L) {
			configPrefs.setShowLeadTime(curTime);

			Intent intent = new Intent(MainActivity.this, FavourableLeadActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 设置内存利用率
	 */
	private void updateMemoryUsage() {
		// Example: 84 falls in the top band and gets the highest warning colour, 75 gets the
		// warning colour, and 65 gets the normal colour.
		if (memoryUsage < 70) {
			ramUsageView.setPercentTextColor(getResources().getColor(R.color.memory_usage_value_normal));
		} else if (memoryUsage >= 70 && memoryUsage < 80) {
			ramUsageView.setPercentTextColor(getResources().getColor(R.color.hot_warning));
		} else if (memoryUsage >= 80) {
			ramUsageView.setPercentTextColor(getResources().getColor(R.color.hot_warning_highest));
		}

		ramUsageView.setPercent(memoryUsage);
	}

	/**
	 * 记录渠道信息
	 */
	private void logInstallerPackage() {
		String packageName = getPackageManager().getInstallerPackageName(getPackageName());
		// A null or empty installer is logged as the text "null", so the event always has a label.
		if (TextUtils.isEmpty(packageName)) {
			packageName = "null";
		}
		app.trackEvent("data", "installer_package", packageName);
	}

	private void checkFacebookUninstalled() {
		if (!AdsModule.hasFacebookApp(this)) {
			app.trackEvent("data", "faceBook", "func_uninstall_facebook");
		}
	}

	private void logOverheatingClick() {
		final String btnText1 = getString(R.string.main_page_detect_overheating_btn);
		final String btnText2 = getString(R.string.cpu_guard_dialog_right_btn);
		final String clickText = detectButton.getText().toString();

		// Matches on label text, so it relies on updateCpuTemp setting one of these two strings;
		// any other label logs nothing.
		if (btnText1.equals(clickText)) {
			app.trackEvent("fun", "click", "func_click_main_find_heat_apps_btn");
		} else if (btnText2.equals(clickText)) {
			app.trackEvent("fun", "click", "func_click_main_cool_down_btn");
		}
	}

	@Override protected void onPageResume() {
		super.onPageResume();

		// Registered on each resume and unregistered on each pause to keep the pair balanced.
		registerHomeKeyReceiver(this);
		cpuController.start();
		// Removing before sending keeps repeated resumes from running a second self-rescheduling
		// loop.
		removeMessages(R.id.msg_app_main_stop_temperature_anim);
		sendMessage(R.id.msg_app_main_start_temperature_anim);
		removeMessages(R.id.msg_app_main_update_cpu_temp_value);
		sendMessage(R.id.msg_app_main_update_cpu_temp_value);
		removeMessages(R.id.msg_app_main_update_memory_cpu_value);
		sendMessage(R.id.msg_app_main_update_memory_cpu_value);
		// One-shot refresh of the process list, delayed 1 s.
		sendMessageDelayed(R.id.msg_app_refresh_cpu_app_item, 1000);

		tipView.refresh();
	}

	@Override protected void onPagePause() {
		super.onPagePause();

		lastPauseTime = System.currentTimeMillis();
		unregisterHomeKeyReceiver(this);
		// Removing the two loop messages below stops their rescheduling while paused.
		cpuController.stop();
		sendMessage(R.id.msg_app_main_stop_temperature_anim);
		removeMessages(R.id.msg_app_main_update_cpu_temp_value);
		removeMessages(R.id.msg_app_main_update_memory_cpu_value);
	}

	@Override public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case R.id.msg_ad_return_main_interstitial_loaded:
			// An interstitial loading later than 1 s after onCreate is dropped rather than shown.
			if (System.currentTimeMillis() - startTime < 1000) {
				showInterstitialAd();
			}

			msg.arg1 = R.id.msg_mob_message_end;
			break;


		case R.id.msg_ad_splash_close:
		case R.id.msg_ad_splash_all_fail:
			// A closed or failed splash both lead to permissions, asked only once because of
			// permissionRequested.
			requestPermissions();
			msg.arg1 = R.id.msg_mob_message_end;
			break;

		case R.id.msg_ad_splash_am_loaded:
		case R.id.msg_ad_splash_da_loaded:
			// Ignored once the 2000 ms window has passed.
			if (isSplashWaiting) {
				splashAdState = 1;
				app.getAdModule().getAdSceneManager().createSceneView(104);
			}
			msg.arg1 = R.id.msg_mob_message_end;
			break;

		case R.id.msg_app_main_start_temperature_anim:
			curveView.start();
			break;

		case R.id.msg_app_main_stop_temperature_anim:
			curveView.stop();
			break;

		case R.id.msg_app_main_update_cpu_temp_value:
			// Non-positive readings are skipped, so the old text stays; the message reposts itself
			// every second until paused.
			if (curveView.getShowTemp() > 0) {
				updateCpuTemp(curveView.getShowTemp());
			}
			sendMessageDelayed(R.id.msg_app_main_update_cpu_temp_value, 1000);
			break;

		case R.id.msg_app_main_update_memory_cpu_value:
			int cpuValue = new CpuTempReader().getTemp();
			int[] memoryInfo = MemoryInfo.getMemoryUsage();

			// Guards the division below when the total is zero or negative; a fixed 32 is used
			// instead.
			if (memoryInfo[1] <= 0) {
				memoryUsage = 32; // 随意设置
			} else {
				// Integer math: with 1500 and 4000, 1500*100/4000 = 37, so usage is 63.
				memoryUsage = (100 - memoryInfo[0] * 100 / memoryInfo[1]);
			}

			// Until the RAM view has been clicked, a random 80..84 is shown with the dot; after
			// that, a measured value at or above the front threshold is also replaced by 80..84.
			if (!app.getConfigPrefs().isMemoryCleaned()) {
				memoryUsage = RandomHolder.getRandom().nextInt(5) + 80;
				ramUsageView.setDotVisibility(View.VISIBLE);
			} else if (memoryUsage >= CpuConfig.getFrontThreshold()) {
				memoryUsage = RandomHolder.getRandom().nextInt(5) + 80;
			}
			// A recent clean overrides both branches with 50..58 and hides the dot.
			if (app.getCpuModule().getCleanTimePrefs().isRecentlyCleaned()) {
				memoryUsage = RandomHolder.getRandom().nextInt(9) + 50;
				ramUsageView.setDotVisibility(View.INVISIBLE);
			}
			// Only the CPU view is drawn here; memoryUsage reaches the screen when this view's
			// animation ends.
			if (cpuUsageView != null)
				cpuUsageView.setPercent(cpuValue);

			sendMessageDelayed(R.id.msg_app_main_update_memory_cpu_value, 5000);
			break;

		case R.id.msg_app_refresh_cpu_app_item:
			RefreshCpuAppItemTaskMark t = app.getCpuModule().getTaskManager().getRefreshCpuAppItemTaskMark();
			app.getCpuModule().getTaskLauncher().startProcessList(null, t);
			break;

		case R.id.msg_app_splash_max_wait_time:
			isSplashWaiting = false;

			// Only state 0 asks here; state 2 already asked in onCreate, and state 1 waits for the
			// splash close or fail message.
			if (splashAdState == 0) {
				requestPermissions();
			}
			msg.arg1 = R.id.msg_mob_message_end;
			break;

		case R.id.msg_app_main_trigger_shake:
			playShakeAnimation();
			break;

		case R.id.msg_app_home_key_press:
			ChannelConfig channelConfig = null;
			try {
				// Any failure, such as a missing pool or an empty list, leaves channelConfig null,
				// and null is then passed to the limit check.
				channelConfig = app.getAdModule().getAdSlotRegistry().getPool(104).getItems().get(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 先进行home键冲刺
			if (app.getAdModule().getServiceRegistry().getConnectedScreenOnLimit().check(channelConfig)) {
				startTriggerActivity();
			}
			msg.arg1 = R.id.msg_mob_message_end;
			break;

		default:
			break;
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		MenuHelper.inflateMenu(getMenuInflater(), menu, true);
		View view = getLayoutInflater().inflate(R.layout.view_menu_ad, null);
		triggerImage = (ImageView) view.findViewById(R.id.mTriggerImageView);
		triggerDot = (ImageView) view.findViewById(R.id.trigger_dot);
		// The dot stays visible until the trigger icon has been clicked once while online.
		if (!app.getConfigPrefs().isTriggerHint()) {
			triggerDot.setVisibility(View.VISIBLE);
		} else {
			triggerDot.setVisibility(View.INVISIBLE);
		}
		triggerImage.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onTriggerClick();
			}
		});
		// Menu item 2 is replaced by the custom trigger view; the shake is scheduled only after
		// that view exists.
		menu.findItem(2).setActionView(view);
		sendMessageDelayed(R.id.msg_app_main_trigger_shake, 1000);
		return true;
	}

	/**
	 * @tips Trigger广告图标被点击事件
	 */
	private void onTriggerClick() {
		// Offline clicks only toast and track, so the hint flag and dot stay unchanged.
		if (!NetworkState.isConnectedCached()) { // 没有网络
			Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
			app.trackEvent("ad", "request", "ad_request_not_network_trigger");
		} else {
			app.trackEvent("ad", "click", "ad_click_trigger_btn");
			startTriggerActivity();
			app.getConfigPrefs().setTriggerHint(true);
			triggerDot.setVisibility(View.INVISIBLE);
		}
	}

	private void startTriggerActivity(){
		Intent intent = new Intent(this,TriggerActivity.class);
		startActivity(intent);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		return MenuHelper.onMenuItemSelected(this, item);
	}

	private void updateCpuTemp(double tempInDouble) {
		// Scales to tenths and truncates: 41.27 becomes 412; element 0 of the result is the value
		// text and element 1 the unit.
		String[] tempForShow = TempFormatter.format(MainActivity.this, (int) (tempInDouble * 10));
		cpuTempValue.setText(tempForShow[0]);
		cpuTempUnit.setText(tempForShow[1]);

		int tempStatus = cpuController.getTempStatus();

		// 清理45秒之内, 显示正在保护
		long delta = System.currentTimeMillis() - CpuConfig.getLastCleanTime();
		// delta > 0 rules out a last-clean time in the future; within 45 s of a clean the protect
		// text wins over tempStatus.
		if (delta > 0 && delta <= 45000) {
			cpuTempValue.setTextColor(getResources().getColor(R.color.white));
			cpuTempUnit.setTextColor(getResources().getColor(R.color.white));
			cpuStatusDes.setTextColor(getResources().getColor(R.color.white));
			cpuStatusDes.setText(getResources().getString(R.string.cpu_main_protect_des));
			detectButton.setText(R.string.main_page_detect_overheating_btn);
			detectButton.setTextColor(getResources().getColor(R.color.main_page_detect_overheating_btn_text_color_blue));
		} else {
			// Status 2 shows red and switches the button to the cool-down label, which
			// logOverheatingClick tracks separately.
			if (2 == tempStatus) {
				cpuTempValue.setTextColor(getResources().getColor(R.color.main_page_warning_red));
				cpuTempUnit.setTextColor(getResources().getColor(R.color.main_page_warning_red));
				cpuStatusDes.setTextColor(getResources().getColor(R.color.main_page_warning_red));
				cpuStatusDes.setText(getResources().getString(R.string.cpu_main_unnormal_des));
				detectButton.setText(R.string.cpu_guard_dialog_right_btn);
				detectButton.setTextColor(getResources().getColor(R.color.main_page_warning_red));
			} else {
				cpuTempValue.setTextColor(getResources().getColor(R.color.white));
				cpuTempUnit.setTextColor(getResources().getColor(R.color.white));
				cpuStatusDes.setTextColor(getResources().getColor(R.color.white));
				cpuStatusDes.setText(getResources().getString(R.string.cpu_main_normal_des));
				detectButton.setText(R.string.main_page_detect_overheating_btn);
				detectButton.setTextColor(getResources().getColor(R.color.main_page_detect_overheating_btn_text_color_blue));
			}
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

	private void playShakeAnimation() {
		// The shake message can arrive before the menu is built, when triggerImage is still null.
		if (null != triggerImage) {
			AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.tirger_loading_ad);
			set.setTarget(triggerImage);
			// setDuration on an AnimatorSet applies 100 ms to every child animation, overriding
			// the resource's durations.
			set.setDuration(100);
			set.start();
		}
	}

	private void registerHomeKeyReceiver(Context context) {
		homeKeyReceiver = new KeyReasonReceiver();
		// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs close, for example when the
		// home key is pressed.
		final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(homeKeyReceiver, homeFilter);
	}

	private void unregisterHomeKeyReceiver(Context context) {
		if (null != homeKeyReceiver) {
			context.unregisterReceiver(homeKeyReceiver);
			// Clearing the field keeps a second call from unregistering the same receiver twice.
			homeKeyReceiver = null;
		}
	}

	private void showInterstitialAd() {
		app.getAdModule().getAdSceneManager().createSceneView(108);
	}

	private void requestPermissions() {
		if (!permissionRequested) {
			// The flag is set even if the user denies, and nothing in this activity resets it.
			checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			permissionRequested = true;
		}
	}
}
