package com.hm.coolerx.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.adsbuisiness.AdsModule;
import com.hm.ad.helper.AdManager;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.util.Toasts;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.model.CpuAppItem;
import com.hm.cpu.task.mark.ClearCpuProcTaskMark;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;
import com.hm.cpu.ui.view.ThermometerView;
import com.patentnhtzz.coolexpert.R;

import java.util.List;

public class SmartCoolActivity extends BaseActivity implements TaskCallback {
	private ViewGroup adContainer;
	private View adView;
	private ImageView closeButton;
	private ImageView settingButton;
	private TextView coolingText;
	private TextView descText;
	private TextView tempText;
	private ThermometerView thermometerView;
	private TextView warnDescText;
	private Button coolButton;
	private RelativeLayout cleanResultLayout;
	private LinearLayout tipLayout;
	private int entrance;
	public static final int ENTRANCE_SCREEN_LOCK = 203;
	public static final int ENTRANCE_HAND_LINE = 205;
	public static final int ENTRANCE_FUNCTION_CLICK = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_cool);
		enforceAdLock();
		applyEntranceAnimation();
		initViews();
	}

	private void enforceAdLock() {
		if (app.getAdModule().getServiceRegistry().getConfigDrivenLimit().isAvailable()) {
			AdManager.applyLockFlag(
					this,
					true
			);
		}
	}

	private void applyEntranceAnimation() {
		Intent intent = getIntent();
		if (intent != null) {
			entrance = intent.getIntExtra(
					"entrance",
					ENTRANCE_SCREEN_LOCK
			);
			switch (entrance) {
				case ENTRANCE_SCREEN_LOCK:
					overridePendingTransition(
							R.anim.fade_in,
							0
					);
					break;
				case ENTRANCE_HAND_LINE:
					overridePendingTransition(
							R.anim.top_in,
							0
					);
					break;
				case ENTRANCE_FUNCTION_CLICK:
					overridePendingTransition(
							R.anim.fade_in,
							0
					);
					break;
				default:
					overridePendingTransition(
							R.anim.fade_in,
							0
					);
					break;
			}
		}
	}

	private void initViews() {
		findViews();
		showAdOrCpuHint();
		initHook();
		startFadeAnimation();
		bindClickListeners();
		requestCpuRefresh();
	}

	/**
	 * Fire off a CPU app item refresh task.
	 */
	private void requestCpuRefresh() {
		RefreshCpuAppItemTaskMark taskMark = app
				.getCpuModule()
				.getTaskManager()
				.getRefreshCpuAppItemTaskMark();
		app.getCpuModule().getTaskLauncher().startProcessList(this, taskMark);
	}

	private void findViews() {
		adContainer =
				(ViewGroup) findViewById(
						com.facebook.ads.R.id.ad_container
				);
		closeButton =
				(ImageView) findViewById(
						R.id.close
				);
		settingButton =
				(ImageView) findViewById(
						R.id.smart_cool_setting
				);
		coolingText =
				(TextView) findViewById(
						R.id.cooling
				);
		descText =
				(TextView) findViewById(
						com.appnext.R.id.desc
				);
		tempText =
				(TextView) findViewById(
						R.id.temp
				);
		thermometerView =
				(ThermometerView) findViewById(
						R.id.thermometer_view
				);
		tipLayout =
				(LinearLayout) findViewById(
						R.id.smart_cool_tip
				);
		cleanResultLayout =
				(RelativeLayout) findViewById(
						R.id.clean_result
				);
		cleanResultLayout =
				(RelativeLayout) findViewById(
						R.id.clean_result
				);
		coolButton =
				(Button) findViewById(
						R.id.smart_cool_button
				);
		warnDescText =
				(TextView) findViewById(
						R.id.warn_desc
				);
	}

	/**
	 * Show the appropriate ad based on entrance, or log tracking events.
	 */
	private void showAdOrCpuHint() {
		if (entrance == ENTRANCE_SCREEN_LOCK) {
			adView = app.getAdModule().getSceneDispatcher().createView(203);
			if (adView != null) {
				adContainer.removeAllViews();
				adContainer.addView(adView);
			} else {
				app.trackEvent(
						"ad",
						"show",
						"ad_unshow_all_smart_cool"
				);
			}
		} else if (entrance == ENTRANCE_HAND_LINE) {
		} else if (entrance == ENTRANCE_FUNCTION_CLICK) {
			app.trackEvent(
					"fun",
					"show",
					"func_show_cpu_by_smart_charging"
			);
		}
	}

	private void initHook() {
	}

	private void startFadeAnimation() {
		Animation fadeIn = AnimationUtils.loadAnimation(
				this,
				R.anim.fade_in
		);
		coolingText.startAnimation(fadeIn);
	}

	private void bindClickListeners() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(
						SmartCoolActivity.this,
						SettingActivity.class
				);
				startActivity(intent);
				if (entrance == ENTRANCE_SCREEN_LOCK) {
					app.trackEvent(
							"ad",
							"click",
							"ad_click_setting_smart_cool"
					);
				} else if (entrance == ENTRANCE_HAND_LINE) {
					app.trackEvent(
							"ad",
							"click",
							"ad_click_setting_hand_line"
					);
				}
			}
		});

		coolButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				app.getConfigPrefs().setHandLineGuideClicked(true);
				app.getAdModule().getAdPrefs().setHandLineAdSwitch(true);
				app.getAdModule().getAdPrefs().setSmartCoolAdSwitch(false);
				app.getAdModule().getAdPrefs().setSmartCoolAdSwitch(false);
				app.trackEvent(
						"ad",
						"show",
						"func_click_hand_line_guide_smart_cool"
				);
				Toasts.showToast(
						SmartCoolActivity.this,
						R.string.smart_cool_guide_toast
				);
				SmartCoolActivity.this.sendMessageDelayed(
						R.id.msg_app_hide_smart_cool_warn_view,
						1000L
				);
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Hand line ad loaded — show it
			case R.id.msg_ad_outer_hand_line_da_loaded:
			case R.id.msg_ad_outer_hand_line_am_loaded:
				adView = app.getAdModule().getSceneDispatcher().createView(205);
				if (adView != null) {
					adContainer.removeAllViews();
					adContainer.addView(adView);
					if (entrance == ENTRANCE_HAND_LINE) {
						app.trackEvent(
								"ad",
								"show",
								"ad_show_all_hand_line"
						);
					}
				}
				msg.arg1 = R.id.msg_mob_message_end;
				break;
			case R.id.msg_ad_smart_cool_da_show:
				app.trackEvent(
						"ad",
						"show",
						"ad_show_all_smart_cool"
				);
				app.trackEvent(
						"ad",
						"show",
						"ad_show_dap_smart_cool"
				);
				msg.arg1 = R.id.msg_mob_message_end;
				break;

			// Ad click — dap
			case R.id.msg_ad_smart_cool_da_click:
				app.trackEvent(
						"ad",
						"click",
						"ad_click_dap_smart_cool"
				);
				msg.arg1 = R.id.msg_mob_message_end;
				break;

			// Ad show — facebook
			case R.id.msg_ad_smart_cool_fb_show:
				app.trackEvent(
						"ad",
						"show",
						"ad_show_all_smart_cool"
				);
				app.trackEvent(
						"ad",
						"show",
						"ad_show_fb_smart_cool"
				);
				msg.arg1 = R.id.msg_mob_message_end;
				break;

			// Ad show — admob
			case R.id.msg_ad_smart_cool_am_show:
				app.trackEvent(
						"ad",
						"show",
						"ad_show_all_smart_cool"
				);
				app.trackEvent(
						"ad",
						"show",
						"ad_show_admob_smart_cool"
				);
				if (!AdsModule.hasFacebookApp(app)) {
					app.trackEvent(
							"ad",
							"show",
							"ad_show_am_smart_cool_on_uninstall_fb"
					);
				}
				msg.arg1 = R.id.msg_mob_message_end;
				break;

			case R.id.msg_ad_smart_cool_am_left_application:
				app.trackEvent(
						"ad",
						"click",
						"ad_click_admob_smart_cool"
				);
				msg.arg1 = R.id.msg_mob_message_end;
				break;
			case R.id.msg_ad_smart_cool_am_left_application_on_uninstall_fb:
				app.trackEvent(
						"ad",
						"click",
						"ad_click_am_smart_cool_on_uninstall_fb"
				);
				msg.arg1 = R.id.msg_mob_message_end;
				break;

			// Ad click — facebook
			case R.id.msg_ad_smart_cool_fb_click:
				app.trackEvent(
						"ad",
						"click",
						"ad_click_fb_smart_cool"
				);
				msg.arg1 = R.id.msg_mob_message_end;
				break;

			// Show the clean result
			case R.id.msg_app_show_smart_clean_result:
				thermometerView.playSnowAnim();
				coolingText.setVisibility(View.INVISIBLE);
				descText.setVisibility(View.VISIBLE);
				tempText.setVisibility(View.VISIBLE);
				showTempDrop();
				if (!app.getConfigPrefs().isHandLineGuideClicked()) {
					sendMessageDelayed(
							R.id.msg_app_show_smart_cool_warn_view,
							2000L
					);
				}
				msg.arg1 = R.id.msg_mob_message_end;
				break;

			// Slide the guide tip out and bring the clean result back
			case R.id.msg_app_hide_smart_cool_warn_view:
				Animation leftOut = AnimationUtils.loadAnimation(
						SmartCoolActivity.this,
						R.anim.right_in
				);
				leftOut.setFillAfter(true);
				cleanResultLayout.startAnimation(leftOut);
				Animation rightOut = AnimationUtils.loadAnimation(
						SmartCoolActivity.this,
						R.anim.right_out
				);
				rightOut.setFillAfter(true);
				tipLayout.startAnimation(rightOut);
				msg.arg1 = R.id.msg_mob_message_end;
				break;

			// Ad click — close activity
			case R.id.msg_ad_clean_outer_hand_line_click:
			case R.id.msg_ad_smart_cool_click:
				if (!isFinishing()) {
					finish();
				}
				break;

			// Show the guide tip
			case R.id.msg_app_show_smart_cool_warn_view:
				if (tipLayout.getVisibility() != View.VISIBLE) {
					Animation fadeOut = AnimationUtils.loadAnimation(
							SmartCoolActivity.this,
							R.anim.left_out
					);
					fadeOut.setFillAfter(true);
					cleanResultLayout.startAnimation(fadeOut);
					Spannable spannable = new SpannableString(
							getResources().getString(R.string.smart_cool_guide_desc_2)
					);
					Drawable drawable = getResources().getDrawable(R.drawable.smart_cool_guide_tip_small);
					drawable.setBounds(
							0,
							0,
							DensityUtil.dpToPx(app, 12.0F),
							DensityUtil.dpToPx(app, 12.0F)
					);
					spannable.setSpan(
							new ImageSpan(
									drawable,
									ImageSpan.ALIGN_BASELINE
							),
							0,
							7,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE
					);
					warnDescText.setText(spannable);
					Animation slideIn = AnimationUtils.loadAnimation(
							SmartCoolActivity.this,
							R.anim.left_in
					);
					slideIn.setFillAfter(true);
					tipLayout.setVisibility(View.VISIBLE);
					tipLayout.startAnimation(slideIn);
					app.trackEvent(
							"ad",
							"show",
							"func_show_hand_line_guide_smart_cool"
					);
				}
				msg.arg1 = R.id.msg_mob_message_end;
				break;

			default:
				break;
		}
		super.handleMessage(msg);
	}

	/**
	 * Randomly display a temperature decrease amount (2.0 - 4.9 degrees).
	 */
	private void showTempDrop() {
		int tempReduction = (int) ((Math.random() * 3.0 + 2.0) * 10.0);
		String tempStr;
		String unit;
		if (CpuConfig.isCelsius()) {
			tempStr = Double.toString((double) tempReduction / 10.0);
			unit = getString(R.string.celsius);
		} else {
			tempStr = Float.toString((float) Math.round(9 * tempReduction / 5) / 10.0f);
			unit = getString(R.string.fahrenheit);
		}
		tempText.setText(getString(R.string.smart_cool_temp_drop, tempStr, unit));
	}

	@Override
	protected void onPageResume() {
		super.onPageResume();
		sendMessageDelayed(
				R.id.msg_app_show_smart_clean_result,
				4000L
		);
	}

	@Override
	public void onBackPressed() {
		if (adView != null) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adContainer.removeAllViews();
		adView = null;
		app.getAdModule().getSceneDispatcher().releaseScene(entrance);
		app.getAdModule().getSceneDispatcher().handleEvent(216, false);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(
				0,
				R.anim.fade_out
		);
	}

	@Override
	public void onTaskResult(ATaskMark taskMark, ApiException apiException, Object result) {
		if (taskMark instanceof RefreshCpuAppItemTaskMark) {
			ClearCpuProcTaskMark cpuApps = app.getCpuModule().getTaskManager().getClearCpuProcTaskMark();
			List<CpuAppItem> items =
					app
							.getCpuModule()
							.getAppUsageList()
							.getApps();
			app.getCpuModule().getTaskLauncher().startKillProcesses(
					items,
					null,
					cpuApps
			);
		}
	}
}
