/*
 * Builds the settings screen from SettingItemView rows: smart cool, smart charging, hand line,
 * high-temperature reminder, swipe and temperature unit. Each switch listener writes ConfigPrefs
 * and, for some rows, linked ad switches in AdPrefs. onPageResume then reads the stored values
 * back into the switches. The smart charging and swipe rows are created only when their ad
 * configuration is present, so their fields can stay null and the refresh methods check for that.
 * Turning swipe on goes through a permission request: a grant applies the setting, and a denial
 * unchecks the switch.
 */
package com.hm.coolerx.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.TimedScreenLimit;
import com.hm.ads.sdk.AdsSdkManager;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.coolerx.ui.base.BaseActivity;
import com.hm.coolerx.ui.effect.ActivityHelper;
import com.hm.coolerx.ui.view.SettingItemView;
import com.hm.cpu.config.CpuConfig;
import com.patentnhtzz.coolexpert.R;
import com.elvodex.sdk.SwipeManager;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    private LinearLayout smartCoolRow;
    private LinearLayout smartChargingRow;
    private LinearLayout remindContainer;
    private LinearLayout swipeRow;
    private LinearLayout tempRow;

    /**
     * smartChargingItem and swipeItem stay null when their setup conditions fail. The other four
     * are always created in onCreate.
     */
    private SettingItemView smartCoolItem;
    private SettingItemView smartChargingItem;
    private SettingItemView handLineItem;
    private SettingItemView remindItem;
    private SettingItemView swipeItem;
    private SettingItemView tempItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActivityHelper.setup(this);
        smartCoolRow = (LinearLayout) findViewById(R.id.setting_smart_cool);
        smartChargingRow = (LinearLayout) findViewById(R.id.setting_smart_charging);
        remindContainer = (LinearLayout) findViewById(R.id.setting_remind);
        swipeRow = (LinearLayout) findViewById(R.id.setting_swipe);
        tempRow = (LinearLayout) findViewById(R.id.setting_temp);
        setupItems();
    }

    @Override
    protected void onPageResume() {
        // Reloads each row from storage on every resume, so changes made elsewhere, such as the
        // reminder cleared by smart cool, appear here.
        refreshSmartCoolItem();
        refreshSmartChargingItem();
        refreshHandLineItem();
        refreshTempUnit(true);
        refreshSwipeItem();
        refreshRemindItem();
    }

    private void setupItems() {
        setSupportActionBar((Toolbar) findViewById(com.facebook.ads.R.id.toolbar));
        setupSmartCoolItem();
        setupSmartChargingItem();
        setupHandLineItems();
        setupSwipeItem();
        setupTempItem();
    }

    private void setupSmartCoolItem() {
        smartCoolItem = SettingItemView.create(smartCoolRow, true, R.string.setting_smart_cool_title, new SettingItemView.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(boolean isFirstTime, boolean isChecked) {
                // A call with the stored value does nothing, so no prefs are written and no event
                // is sent.
                if (app.getConfigPrefs().isSmartCool() != isChecked) {
                    app.getConfigPrefs().setSmartCool(isChecked);
                    // Rereads the stored value and derives the linked switches from it. Turning
                    // smart cool on gives reminder off, smart cool ad on and hand-line ad off.
                    // Turning it off with hand line on gives reminder on and hand-line ad on.
                    boolean currentState = app.getConfigPrefs().isSmartCool();
                    app.getConfigPrefs().setHighTempNotification(!currentState);
                    app.getAdModule().getAdPrefs().setSmartCoolAdSwitch(currentState);
                    // As the hand-line switch does it: on only with hand line on and smart cool off.
                    app.getAdModule().getAdPrefs().setHandLineAdSwitch(!currentState && app.getConfigPrefs().isHandLine());
                    if (smartCoolItem.isChecked()) {
                        app.trackEvent("fun", "click", "func_click_open_smart_cool_by_setting");
                    } else {
                        app.trackEvent("fun", "click", "func_click_close_smart_cool_by_setting");
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row flips the switch. The change listener above does the actual
                // work.
                smartCoolItem.setChecked(!smartCoolItem.isChecked());
            }
        });
        smartCoolItem.getDividerLine().setVisibility(View.INVISIBLE);
    }

    private void setupSmartChargingItem() {
        try {
            // Pool 210 controls the smart charging row. The row, its title and its divider are
            // shown only when the pool's first channel config is enabled.
            WeightedAdPool adPool = app.getAdModule().getAdSlotRegistry().getPool(210);
            if (adPool != null) {
                List<ChannelConfig> channelConfigs = adPool.getItems();
                if (channelConfigs != null && !channelConfigs.isEmpty()) {
                    ChannelConfig config = channelConfigs.get(0);
                    if (config.isEnabled()) {
                        smartChargingItem = SettingItemView.create(smartChargingRow, true, R.string.setting_group_smart_charging_title, new SettingItemView.OnSwitchChangedListener() {
                            @Override
                            public void onSwitchChanged(boolean isFirstTime, boolean isChecked) {
                                if (app.getConfigPrefs().isSmartCharging() != isChecked) {
                                    app.getConfigPrefs().setSmartCharging(isChecked);
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                smartChargingItem.setChecked(!smartChargingItem.isChecked());
                            }
                        });
                        findViewById(R.id.setting_smart_charging_title).setVisibility(View.VISIBLE);
                        findViewById(R.id.setting_smart_charging_title_divide).setVisibility(View.VISIBLE);
                        smartChargingItem.getDividerLine().setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupHandLineItems() {
        handLineItem = SettingItemView.create(remindContainer, true, R.string.setting_hand_line_title, new SettingItemView.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(boolean isFirstTime, boolean isChecked) {
                if (app.getConfigPrefs().isHandLine() != isChecked) {
                    app.getConfigPrefs().setHandLine(isChecked);
                    // Keeps the same rule as the smart cool listener: the hand-line ad is on only
                    // when hand line is on and smart cool is off.
                    if (app.getConfigPrefs().isHandLine() && !app.getConfigPrefs().isSmartCool()) {
                        app.getAdModule().getAdPrefs().setHandLineAdSwitch(true);
                    } else {
                        app.getAdModule().getAdPrefs().setHandLineAdSwitch(false);
                    }
                    // Only turning the switch off is tracked.
                    if (!handLineItem.isChecked()) {
                        app.trackEvent("fun", "click", "func_click_close_hand_line_by_setting");
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handLineItem.setChecked(!handLineItem.isChecked());
            }
        });
        remindItem = SettingItemView.create(remindContainer, true, R.string.cpu_cool_down_remind_txt, new SettingItemView.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(boolean isFirstTime, boolean isChecked) {
                // Writes the same preference that the smart cool listener overwrites. The next
                // resume shows whichever value was written last.
                if (app.getConfigPrefs().isHighTempNotification() != isChecked) {
                    app.getConfigPrefs().setHighTempNotification(isChecked);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remindItem.setChecked(!remindItem.isChecked());
            }
        });
        remindItem.getDividerLine().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPermissionsGranted(List<String> permissions) {
        super.onPermissionsGranted(permissions);
        // SwipeManager is initialized only after the permission is granted, and only then is swipe
        // turned on.
        SwipeManager.getInstance().initWithListener(app, app.getAdModule());
        applySwipeSetting(true);
    }

    private void applySwipeSetting(boolean enabled) {
        // A no-op when the stored value already matches.
        if (app.getConfigPrefs().isSwipe() != enabled) {
            app.getConfigPrefs().setSwipe(enabled);
            app.getAdModule().getAdPrefs().setSwipeAdSwitch(enabled);
            // The preference and the ad switch change in every case. SwipeManager itself is
            // updated only when pool 208 has a non-null first config and the TimedScreenLimit
            // check passes.
            WeightedAdPool adPool = app.getAdModule().getAdSlotRegistry().getPool(208);
            if (adPool != null) {
                List<ChannelConfig> channelConfigs = adPool.getItems();
                if (channelConfigs != null && !channelConfigs.isEmpty()) {
                    ChannelConfig config = channelConfigs.get(0);
                    TimedScreenLimit limit = new TimedScreenLimit(app, app.getAdModule());
                    if (config != null && limit.check(config)) {
                        SwipeManager.getInstance().setSwipeEnabled(Boolean.valueOf(enabled));
                    }
                }
            }
            // Only disabling is tracked. Enabling arrives here from onPermissionsGranted.
            if (!enabled) {
                app.trackEvent("fun", "click", "func_click_close_swipe_by_setting");
            }
        }
    }

    @Override
    protected void onPermissionDenied() {
        // Puts the switch back off, because the swipe preference was never written on the request
        // path.
        swipeItem.setChecked(false);
    }

    private void setupSwipeItem() {
        try {
            // The row exists only when the SDK has a swipe placement. Exceptions are swallowed, so
            // swipeItem may remain null.
            if (AdsSdkManager.getInstance().getSwipePlacement() != null) {
                swipeItem = SettingItemView.create(swipeRow, true, R.string.setting_swipe_title, new SettingItemView.OnSwitchChangedListener() {
                    @Override
                    public void onSwitchChanged(boolean isFirstTime, boolean isChecked) {
                        // Checking the switch only requests the permission. onPermissionsGranted
                        // or onPermissionDenied then finishes the change.
                        if (isChecked) {
                            SettingActivity.this.requestPermission((PermissionListener) null);
                        } else {
                            applySwipeSetting(isChecked);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        swipeItem.setChecked(!swipeItem.isChecked());
                    }
                });
                findViewById(R.id.third_group_title).setVisibility(View.VISIBLE);
                findViewById(R.id.third_group_divide).setVisibility(View.VISIBLE);
                swipeItem.getDividerLine().setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }
    }

    private void setupTempItem() {
        tempItem = SettingItemView.create(tempRow, true, R.string.celsius_fahrenheit_title, new SettingItemView.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(boolean isFirstTime, boolean isChecked) {
                // A checked switch means Celsius and an unchecked switch means Fahrenheit.
                if (CpuConfig.isCelsius() != isChecked) {
                    CpuConfig.setCelsius(isChecked);
                }
                // Passes false so that only the description text updates and the switch the user
                // just moved is left alone.
                refreshTempUnit(false);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempItem.setChecked(!tempItem.isChecked());
            }
        });
        tempItem.getDividerLine().setVisibility(View.INVISIBLE);
    }

    private void refreshSmartCoolItem() {
        boolean isChecked = app.getConfigPrefs().isSmartCool();
        smartCoolItem.setChecked(isChecked);
        smartCoolItem.setDesc(R.string.setting_smart_cool_desc);
    }

    private void refreshSmartChargingItem() {
        if (smartChargingItem != null) {
            boolean isChecked = app.getConfigPrefs().isSmartCharging();
            smartChargingItem.setChecked(isChecked);
            smartChargingItem.setDesc(R.string.setting_smart_charging_desc);
        }
    }

    private void refreshHandLineItem() {
        boolean isChecked = app.getConfigPrefs().isHandLine();
        handLineItem.setChecked(isChecked);
        handLineItem.setDesc(R.string.setting_hand_line_desc);
    }

    private void refreshSwipeItem() {
        if (swipeItem != null) {
            boolean isChecked = app.getConfigPrefs().isSwipe();
            swipeItem.setChecked(isChecked);
            swipeItem.setDesc(R.string.setting_swipe_desc);
        }
    }

    /**
     * With isFirstTime true, as from onPageResume, the switch is also set from CpuConfig. With
     * false, only the Celsius or Fahrenheit description changes.
     */
    private void refreshTempUnit(boolean isFirstTime) {
        if (CpuConfig.isCelsius()) {
            tempItem.setDesc(R.string.celsius);
            if (isFirstTime) {
                tempItem.setChecked(true);
            }
        } else {
            tempItem.setDesc(R.string.fahrenheit);
            if (isFirstTime) {
                tempItem.setChecked(false);
            }
        }
    }

    private void refreshRemindItem() {
        // Shows the stored high-temperature reminder value, including any change the smart cool
        // switch made.
        boolean isChecked = app.getConfigPrefs().isHighTempNotification();
        remindItem.setChecked(isChecked);
        remindItem.setDesc(R.string.setting_temp_notify_desc);
    }
}
