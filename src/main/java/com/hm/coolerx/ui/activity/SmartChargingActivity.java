package com.hm.coolerx.ui.activity;

import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalin.weather.weathercard.DapWeatherView;
import com.hm.ad.helper.AdManager;
import com.hm.ad.helper.RandomHolder;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.cpu.config.CpuConfig;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.effect.ActivityHelper;
import com.hm.coolerx.ui.effect.BitmapBlurUtils;
import com.hm.coolerx.ui.view.CircleProgress;
import com.hm.coolerx.ui.view.SlideBackLayout;
import com.hm.coolerx.ui.view.SlideUnlockHintView;
import com.hm.cpu.util.FontManager;
import com.hm.cpu.util.TempFormatter;
import com.hm.metrics.MemoryUtils;
import com.patentnhtzz.coolexpert.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Smart Charging Activity - displays time, date, battery level, weather and
 * CPU/memory info.
 */
public class SmartChargingActivity extends BaseActivity
        implements View.OnClickListener, SlideBackLayout.OnSlidingFinishListener {

    // --- Views ---
    private ViewGroup rootLayout;
    private SlideBackLayout slideBackLayout;
    private SlideUnlockHintView slideUnlockHintView;
    private DapWeatherView weatherView;
    private RelativeLayout weatherContainer;
    private TextView timeText;
    private TextView dateText;
    private ViewGroup cpuLayout;
    private ViewGroup memoryLayout;
    private TextView memoryValue;
    private TextView temperatureValue;
    private CircleProgress batteryView;
    private ImageView toolMenu;
    private PopupWindow toolMenuPopup;
    private TextView tempTitle;
    private TextView memoryTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_charging);

        applyLaunchFlag();
        startScreenGuard();
        bindViews();
        applyWallpaperBackground();
        setupWeatherCard();

        app.trackEvent("fun", "show", "func_show_smart_charging");
    }

    /**
     * Apply lock flag from launch intent.
     */
    private void applyLaunchFlag() {
        int launchFlag = getIntent().getIntExtra(
                "smart_charging_launch_flag",
                0
        );
        boolean isLocked = (launchFlag == 0);
        AdManager.applyLockFlag(this, isLocked);
    }

    private void startScreenGuard() {
        ActivityHelper.setup(this, 30);
    }

    /**
     * Bind all view references.
     */
    private void bindViews() {
        rootLayout = (ViewGroup) findViewById(R.id.root);
        slideBackLayout = (SlideBackLayout) findViewById(R.id.smart_charging_container);
        slideUnlockHintView = (SlideUnlockHintView) findViewById(R.id.slide_unlock_view);

        slideBackLayout.setTouchView(slideBackLayout);
        slideBackLayout.setOnSlidingFinishListener(this);

        weatherContainer = (RelativeLayout) findViewById(R.id.weather_container);
        timeText = (TextView) findViewById(R.id.smart_charging_time);
        timeText.setTypeface(FontManager.getInstance(app).getTimeTypeface());
        dateText = (TextView) findViewById(R.id.smart_charging_date);
        dateText.setTypeface(FontManager.getInstance(app).getDateTypeface());
        memoryLayout = (ViewGroup) findViewById(R.id.memory_layout);
        memoryLayout.setOnClickListener(this);
        cpuLayout = (ViewGroup) findViewById(R.id.cpu_layout);
        cpuLayout.setOnClickListener(this);
        memoryValue = (TextView) findViewById(R.id.memory_value);
        temperatureValue = (TextView) findViewById(R.id.temperature_value);
        batteryView = (CircleProgress) findViewById(R.id.battery_view);
        toolMenu = (ImageView) findViewById(R.id.tool_menu);
        toolMenu.setOnClickListener(this);
        tempTitle = (TextView) findViewById(R.id.temp_title);
        memoryTitle = (TextView) findViewById(R.id.memory_title);
    }

    /**
     * Apply blurred wallpaper as background, or fallback to semi-transparent black.
     */
    private void applyWallpaperBackground() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable drawable = null;

        try {
            drawable = wallpaperManager.getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (drawable != null) {
            Bitmap blurred = BitmapBlurUtils.blur(this, ((BitmapDrawable) drawable).getBitmap());
            rootLayout.setBackground(new BitmapDrawable(getResources(), blurred));
        } else {
            rootLayout.setBackgroundColor(Color.argb(112, 0, 0, 0));
        }
    }

    /**
     * Initialize the weather card (from Dap SDK).
     */
    private void setupWeatherCard() {
        try {
            weatherContainer.removeAllViews();
            weatherView = new DapWeatherView(this);
            weatherContainer.addView(weatherView);
            weatherView.load();
            weatherView.getChildAt(0).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            app.trackEvent("fun", "click", "func_click_weather_by_smart_charging");
                            weatherView.onClick(v);
                            if (Build.VERSION.SDK_INT > 27 && !isFinishing()) {
                                finish();
                            } else if (!app.getAdModule().getServiceRegistry().getConfigDrivenLimit().isAvailable()) {
                                if (!isFinishing()) {
                                    finish();
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cpu_layout:
                temperatureValue.setTag(null);
                app.getAdModule().getAdPrefs().setChargingFuncClickTime(System.currentTimeMillis());
                CpuConfig.setLastCleanTime(System.currentTimeMillis());
                app.trackEvent("fun", "click", "func_click_cpu_by_smart_charging");
                app.getAdModule().getSceneDispatcher().handleEventWithValue(205, true, 1);
                Intent cpuIntent = new Intent(
                        this,
                        SmartCoolActivity.class
                );
                cpuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cpuIntent.putExtra("entrance", SmartCoolActivity.ENTRANCE_FUNCTION_CLICK);
                startActivity(cpuIntent);
                if (!app.getAdModule().getServiceRegistry().getConfigDrivenLimit().isAvailable()) {
                    if (!isFinishing()) {
                        finish();
                    }
                }
                break;

            case R.id.memory_layout:
                memoryValue.setTag(null);
                app.getAdModule().getAdPrefs().setChargingFuncClickTime(System.currentTimeMillis());
                app.getCpuModule().getCleanTimePrefs().setLastCleanTime(System.currentTimeMillis());
                app.trackEvent("fun", "click", "func_click_memory_by_smart_charging");
                Intent memoryIntent = new Intent(
                        this,
                        FrontCleanActivity.class
                );
                memoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                memoryIntent.putExtra("entrance", 1);
                startActivity(memoryIntent);
                if (!app.getAdModule().getServiceRegistry().getConfigDrivenLimit().isAvailable()) {
                    if (!isFinishing()) {
                        finish();
                    }
                }
                break;

            case R.id.tool_menu:
                showToolMenu(toolMenu);
                break;

            case R.id.menu_setting:
                Intent settingIntent = new Intent(this, SettingActivity.class);
                settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settingIntent);
                toolMenuPopup.dismiss();
                if (!isFinishing()) {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean useBaseFeatures() {
        return false;
    }

    /**
     * Show the tool menu popup anchored to the given view.
     */
    private void showToolMenu(View anchorView) {
        View menuView = LayoutInflater.from(this).inflate(R.layout.smart_charging_menu, null);
        menuView.findViewById(R.id.menu_setting).setOnClickListener(this);
        toolMenuPopup = new PopupWindow(menuView, -2, -2);
        toolMenuPopup.setFocusable(true);
        toolMenuPopup.setOutsideTouchable(true);
        toolMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
        toolMenuPopup.showAsDropDown(anchorView, -DensityUtil.dpToPx(app, 40.0F), DensityUtil.dpToPx(app, 4.0F));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.msg_app_smart_charging_update_info:
                refreshContent();
                sendMessageDelayed(R.id.msg_app_smart_charging_update_info, 5000L);
                break;

            case R.id.msg_cpu_hide_smart_charging_view:
                if (!isFinishing()) {
                    finish();
                }
                break;

            case R.id.msg_ad_front_result_am_left_application:
            case R.id.msg_ad_front_result_da_click:
            case R.id.msg_ad_front_result_fb_click:
            case R.id.msg_ad_smart_cool_click:
            case R.id.msg_ad_clean_outer_hand_line_click:
                if (!isFinishing()) {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        slideUnlockHintView.startHint();
        sendMessage(R.id.msg_app_smart_charging_update_info);
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        slideUnlockHintView.stopHint();
        removeMessages(R.id.msg_app_smart_charging_update_info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toolMenuPopup != null && toolMenuPopup.isShowing()) {
            toolMenuPopup.dismiss();
        }
        slideUnlockHintView.stopHint();
        launchKeyguardDismiss();
    }

    @Override
    public void onSlidingFinish() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * If the keyguard is secure, launch DismissKeyguardActivity to prompt PIN/pattern.
     */
    private void launchKeyguardDismiss() {
        boolean isKeyguardSecure = true;

        try {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
            isKeyguardSecure = keyguardManager.isKeyguardSecure();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isKeyguardSecure) {
            Intent dismissIntent = new Intent(this, DismissKeyguardActivity.class);
            dismissIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dismissIntent);
        }
    }

    /**
     * Refresh the displayed content: time, date, battery, CPU, memory.
     */
    private void refreshContent() {
        timeText.setText(formatTime());
        dateText.setText(formatDate());

        String[] tempParts = TempFormatter.format(
                this,
                (app.getCpuModule().getTempHistory().getDefaultTemp() + 10
                        + RandomHolder.getRandom().nextInt(4)) * 10
        );
        temperatureValue.setText(tempParts[0] + tempParts[1]);
        temperatureValue.setTextColor(-1);

        int batteryLevel = app.getCpuModule().getTempHistory().getBatteryLevel();
        batteryView.setProgress(batteryLevel);
        batteryView.setTextColor(-1);

        float memoryUsageRatio = MemoryUtils.getMemoryUsageRatio(this);
        memoryValue.setText(((int) (memoryUsageRatio * 100.0f)) + "%");
        memoryValue.setTextColor(-1);

        tempTitle.setTextColor(-1);
        memoryTitle.setTextColor(-1);

        // When warnings are enabled, randomly pick either temperature or memory to display in red
        if (app.getAdModule().getServiceRegistry().getConfigDrivenLimit().isReady()) {
            if (temperatureValue.getTag() == null && memoryValue.getTag() == null) {
                if (RandomHolder.getRandom().nextInt(999) % 2 == 0) {
                    temperatureValue.setTag(temperatureValue.getId());
                } else {
                    memoryValue.setTag(memoryValue.getId());
                }
            }

            if (temperatureValue.getTag() != null) {
                temperatureValue.setTextColor(-65536);
                tempTitle.setTextColor(-65536);
                int warmTemp = 40 + RandomHolder.getRandom().nextInt(8);
                temperatureValue.setText(String.valueOf(warmTemp) + tempParts[1]);
            } else if (memoryValue.getTag() != null) {
                memoryValue.setTextColor(-65536);
                memoryTitle.setTextColor(-65536);
                int highMemory = 80 + RandomHolder.getRandom().nextInt(6);
                memoryValue.setText(String.valueOf(highMemory) + "%");
            }
        }

        // After a recent cooling, show a lower temperature
        if (app.getCpuModule().getTempMonitor().getTempStatus() == 4) {
            int coolTemp = 30 + RandomHolder.getRandom().nextInt(9);
            temperatureValue.setText(String.valueOf(coolTemp) + tempParts[1]);
            temperatureValue.setTextColor(-1);
        }

        // After a recent memory clean, show a reduced memory usage
        if (app.getCpuModule().getCleanTimePrefs().isRecentlyCleaned()) {
            int cleanedMemory = 40 + RandomHolder.getRandom().nextInt(11);
            memoryValue.setText(String.valueOf(cleanedMemory) + "%");
            memoryValue.setTextColor(-1);
        }
    }

    /**
     * Format current date as the weekday followed by the date with an abbreviated month.
     */
    private String formatDate() {
        long timestamp = System.currentTimeMillis();
        String monthDay = DateUtils.formatDateTime(
                app, timestamp,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH
        );
        String weekday = DateUtils.formatDateTime(
                app, timestamp,
                DateUtils.FORMAT_SHOW_WEEKDAY
        );
        return weekday + ", " + monthDay;
    }

    /**
     * Format current time as "HH:mm".
     */
    private String formatTime() {
        Calendar cal = Calendar.getInstance();
        return String.format(Locale.ENGLISH, "%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }
}
