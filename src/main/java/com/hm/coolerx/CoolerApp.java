/*
 * Application entry point that makes a ServiceLocator the base application's module registry and
 * routes the settings, task-mark and configuration hooks to objects held by that locator.
 * initModules then starts attribution, the ad SDK and the CPU temperature monitor. Most behaviour
 * runs through onHandleMessage, which turns integer message ids from the modules into analytics
 * events, stored referrer data, activity launches, ad scene events or guard notifications. A
 * message counts as handled once arg1 is set to the end marker. onInitModules fills in device
 * details. onRegisterModules fills in request parameters and submits any stored referrer.
 */
package com.hm.coolerx;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.hm.ad.ADModule;
import com.hm.ad.helper.AppInfoHelper;
import com.hm.ad.helper.GaRecord;
import com.hm.ad.manager2.InnerHookManager;
import com.hm.ad.pool.AdItem;
import com.hm.ads.sdk.AdSettings;
import com.hm.ads.sdk.AdsSdkManager;
import com.hm.adtools.model.CacheEntry;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.util.DeviceUtils;
import com.hm.base.android.mob.util.PermissionUtil;
import com.hm.base.android.mob.LocalCache;
import com.hm.base.android.mob.ModuleRegistry;
import com.hm.base.android.mob.config.DeviceConfig;
import com.hm.base.android.mob.config.MobConfig;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.TaskMarkCache;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.coolerx.ad.AdHolder;
import com.hm.coolerx.analytics.AnalyticsReporter;
import com.hm.coolerx.config.ConfigPrefs;
import com.hm.coolerx.config.DefaultPrefs;
import com.hm.coolerx.core.CoolerAppComponent;
import com.hm.coolerx.core.ServiceLocator;
import com.hm.coolerx.notification.CpuGuardController;
import com.hm.coolerx.task.SubmitReferrerTask;
import com.hm.coolerx.task.TaskMarkProvider;
import com.hm.coolerx.task.mark.SubmitReferrerTaskMark;
import com.hm.coolerx.ui.activity.SmartChargingActivity;
import com.hm.coolerx.ui.activity.SmartCoolActivity;
import com.hm.coolerx.ui.activity.SmartMonitorActivity;
import com.hm.coolerx.ui.view.HandLineView;
import com.hm.coolerx.ui.view.SwipeGuideWindow;
import com.hm.coolerx.ui.view.WeatherGuideWindow;
import com.hm.coolerx.util.StringDecoder;
import com.hm.cpu.CpuModule;
import com.hm.cpu.config.CpuConfig;
import com.patentnhtzz.coolexpert.R;
import com.elvodex.sdk.SwipeManager;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CoolerApp extends AMApplication {

    /**
     * Set only by createServiceLocator. The getters below read the locator through
     * getModuleRegistry rather than through this field.
     */
    private ServiceLocator serviceLocator;

    @Override
    protected ModuleRegistry createModuleRegistry() {
        // The locator also serves as the module registry, which is why every accessor below casts
        // getModuleRegistry() to ServiceLocator.
        return createServiceLocator();
    }

    @Override
    public LocalCache createSettings() {
        // The settings, task-manager and settings-holder hooks all resolve to objects owned by
        // that same locator.
        return getUiComponent();
    }

    @Override
    public TaskMarkCache getTaskManager() {
        return getTaskMarkProvider();
    }

    @Override
    public MobConfig getSettingsHolder() {
        return getDefaultPrefs();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex support right after the base context is attached, so classes in
        // secondary dex files can load during the rest of startup.
        MultiDex.install(this);
    }

    protected ServiceLocator createServiceLocator() {
        serviceLocator = new ServiceLocator(this);
        return serviceLocator;
    }

    @Override
    protected void initModules() throws Exception {
        // The base modules must exist first: the temperature monitor started at the end looks up
        // the CPU module by name.
        super.initModules();
        // initAppsFlyer catches its own exceptions, so a failed attribution setup does not stop
        // the ad SDK or the temperature monitor from starting.
        initAppsFlyer();
        initAdSdk();
        initPlaceholder();
        getCpuModule().getTempMonitor().start();
    }

    @Override
    public void onTaskResult(ATaskMark task, ApiException e, Object response) {
        // Only the referrer submit task is handled. Status 0 clears the stored referrer, and
        // because reportReferrer skips an empty value this stops further submissions. Any other
        // status leaves the value stored, so a later msg_app_submit_referrer or onRegisterModules
        // call submits it again.
        if (task instanceof SubmitReferrerTaskMark) {
            if (task.getTaskStatus() == 0) {
                getConfigPrefs().setReferrerValue("");
            } else if (task.getTaskStatus() == 2) {

            }
        }
    }

    public ConfigPrefs getConfigPrefs() {
        // Each accessor casts the registry, so they all depend on createModuleRegistry returning a
        // ServiceLocator.
        return ((ServiceLocator) getModuleRegistry()).getConfigPrefs();
    }

    public CoolerAppComponent getUiComponent() {
        return ((ServiceLocator) getModuleRegistry()).getComponent();
    }

    public SubmitReferrerTask getSubmitReferrerTask() {
        return ((ServiceLocator) getModuleRegistry()).getSubmitReferrerTask();
    }

    public TaskMarkProvider getTaskMarkProvider() {
        return ((ServiceLocator) getModuleRegistry()).getTaskMarkProvider();
    }

    public DefaultPrefs getDefaultPrefs() {
        return ((ServiceLocator) getModuleRegistry()).getDefaultPrefs();
    }

    public CpuGuardController getCpuGuardController() {
        return ((ServiceLocator) getModuleRegistry()).getCpuGuardController();
    }


    public HandLineView getHandLineView() {
        return ((ServiceLocator) getModuleRegistry()).getHandLineView();
    }


    public AdHolder getAdHolder() {
        return ((ServiceLocator) getModuleRegistry()).getAdHolder();
    }

    public CpuModule getCpuModule() {
        // Modules are fetched by registered name, and the cast assumes the module under that name
        // is of the expected type.
        return (CpuModule) getModule("cpu_module");
    }

    public ADModule getAdModule() {
        return (ADModule) getModule("ad_module");
    }

    protected AnalyticsReporter getEventTracker() {
        return ((ServiceLocator) getModuleRegistry()).getAnalyticsReporter();
    }

    public void trackEvent(String category, String action, String label) {
        // Each tracking helper does nothing when no analytics reporter is available, so events
        // sent before one exists are not recorded.
        if (getEventTracker() != null) {
            getEventTracker().reportEvent(category, action, label);
        }
    }

    public void trackEventDetailed(
            String category,
            String action,
            String label,
            String utmCmd,
            String utmCon) {

        if (getEventTracker() != null) {
            getEventTracker().reportEvent(category, action, label,utmCmd,utmCon);
        }
    }


    public void trackEventWithValue(
            String category,
            String action,
            String label,
            long value) {

        if (getEventTracker() != null) {
            getEventTracker().reportEvent(category, action, label, value);
        }
    }

    public void trackScreen(String name) {
        if (getEventTracker() != null) {
            getEventTracker().trackScreen(name);
        }
    }


    @Override
    protected void onInitModules() throws Exception {
        fillDeviceInfo(getDeviceConfig());
        startAdSdk();
    }

    @Override
    protected void onRegisterModules() throws Exception {
        fillRequestParams(getDefaultPrefs());
        reportReferrer(getConfigPrefs());
    }

    /**
     * Any message that carries a GaRecord is reported, whatever its id. A value of 0 or more
     * selects the valued event, and a negative value such as -1 sends the plain one. Only
     * msg_ad_ga_record is marked ended and returns true. Other ids still reach the switch after
     * their event has been tracked.
     */
    private boolean handleAdMessage(Message msg) {
        if (msg.obj != null
                && msg.obj instanceof GaRecord) {
            GaRecord record = (GaRecord) msg.obj;
            if (record.getValue() >= 0) {
                trackEventWithValue(record.getCategory(), record.getAction(), record.getLabel(), record.getValue());
            } else {
                trackEvent(record.getCategory(), record.getAction(), record.getLabel());
            }
            if (msg.what == R.id.msg_ad_ga_record) {
                msg.arg1 = R.id.msg_mob_message_end;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Returning early keeps a consumed GaRecord message out of the switch.
        if (handleAdMessage(msg)) {
            return;
        }
        switch (msg.what) {

            case R.id.msg_receive_referrer_url:
                // The referrer is saved both as the pending submit value and as a separate
                // analytics copy, together with the time it arrived. Only the pending value is
                // cleared after a successful submit. Submission here needs the phone-state
                // permission. Without it, the value waits for a later submit message or for
                // onRegisterModules.
                String referrerValue = (String) msg.obj;
                trackEvent("data", "referrer", referrerValue);
                trackEvent("data", "new_install", "d50747b3");
                long timestamp = System.currentTimeMillis();
                ConfigPrefs pref = getConfigPrefs();
                pref.setReferrerValue(referrerValue);
                pref.setReferrerGaValue(referrerValue);
                pref.setReferrerTime(timestamp);
                if (PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                    reportReferrer(pref);
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_receive_true_user_info:
                sendTrueUserInfo();
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_receive_reinstall_check_info:
                sendReinstallCheckInfo();
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_ad_sdk_init_finish:
                // This applies only while ads are not yet allowed and an organic flag exists. In
                // that case the referrer is set to organic or to the fixed non-organic channel.
                // Without the flag nothing changes, and this case never marks the message as
                // ended.
                if (!AdsSdkManager.getInstance().isAdsAllowed()) {
                    if (CpuConfig.hasOrganicFlag() ) {
                        if (CpuConfig.isOrganicUser()) {
                            AdsSdkManager.getInstance().setReferrer("organic");
                        } else {
                            AdsSdkManager.getInstance().setReferrer("cooldj");
                        }
                    }
                }
                break;
            case R.id.msg_swipe_guide_show:
                // A new guide window is built for each message, and the message is left unmarked.
                SwipeGuideWindow swipeGuideWindow = new SwipeGuideWindow(this);
                swipeGuideWindow.show();
                break;
            case R.id.msg_weather_guide_show:
                WeatherGuideWindow weatherGuideWindow = new WeatherGuideWindow(this);
                weatherGuideWindow.show();
                break;

            case R.id.msg_app_submit_referrer:
                reportReferrer(getConfigPrefs());
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_ad_smart_cool_fb_loaded:
            case R.id.msg_ad_smart_cool_am_loaded:
            case R.id.msg_ad_smart_cool_da_loaded:
            case R.id.msg_ad_smart_cool_mp_loaded:
            case R.id.msg_ad_smart_cool_am_native_loaded:
            case R.id.msg_ad_smart_cool_mp_native_loaded:
                // All six smart cool ad-loaded ids open the cool screen. The new-task flag is
                // needed because the launch comes from the application context, which has no
                // activity task. The entrance extra records a screen-lock entrance.
                Intent smartCool = new Intent(this, SmartCoolActivity.class);
                smartCool.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                smartCool.putExtra("entrance", SmartCoolActivity.ENTRANCE_SCREEN_LOCK);
                startActivity(smartCool);
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_ad_smart_monitor_fb_loaded:
            case R.id.msg_ad_smart_monitor_am_banner_loaded:
            case R.id.msg_ad_smart_monitor_da_loaded:
            case R.id.msg_ad_smart_monitor_mp_banner_loaded:
            case R.id.msg_ad_smart_monitor_am_native_loaded:
            case R.id.msg_ad_smart_monitor_mp_native_loaded:
                Intent smartMon = new Intent(this, SmartMonitorActivity.class);
                smartMon.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // arg2 carries the ad scene id, which is passed on to the monitor activity.
                smartMon.putExtra("adscene", msg.arg2);
                startActivity(smartMon);
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_ad_show_hand_line_view:
                getHandLineView().show();
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_ad_hide_hand_line_view:
                getHandLineView().hide();
                msg.arg1 = R.id.msg_mob_message_end;
                break;


            case R.id.msg_swipe_load_ad_hook:
                // These hook ids must match the ones read back by createView: 208 for swipe and
                // 209 for weather.
                getAdModule().getSceneDispatcher().handleEvent(208, false);
                break;

            case R.id.msg_weather_click_hook:
                // Weather clicks dispatch scene 207, which has no matching createView call in this
                // class.
                getAdModule().getSceneDispatcher().handleEvent(207, false);
                break;

            case R.id.msg_weather_load_ad_hook:
                getAdModule().getSceneDispatcher().handleEvent(209, false);
                break;

            case R.id.msg_swipe_replace_ad_loaded:
                try {
                    // The view is handed to the swipe manager only while it is active but its
                    // service is not yet ready. Otherwise the new view is not used. Any exception
                    // from building it is printed and the message is left unmarked.
                    final View replaceView = getAdModule().getSceneDispatcher().createView(208);
                    if (SwipeManager.getInstance().isActive() && !SwipeManager.getInstance().isServiceReady()) {
                        SwipeManager.getInstance().handleTouchView(replaceView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.msg_weather_replace_ad_loaded:
                try {
                    // Only the two reflection exceptions are caught here. Any other runtime
                    // exception from createView or addAdToWeather propagates out of
                    // onHandleMessage.
                    final View replaceView = getAdModule().getSceneDispatcher().createView(209);
                    InnerHookManager.addAdToWeather(replaceView);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.msg_ad_smart_monitor_app_info:
                // Expects a non-null AdItem. Its action is compared with the package added and
                // removed actions to choose hook 211 or 212; any other action only stores the ad.
                AdItem adItem = (AdItem) msg.obj;
                getAdHolder().setAd(adItem);
                if (Intent.ACTION_PACKAGE_ADDED.equals(adItem.getAction())) {
                    getAdModule().getSceneDispatcher().handleEvent(211, false);
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(adItem.getAction())) {
                    getAdModule().getSceneDispatcher().handleEvent(212, false);
                }
                break;

            //CPU
            case R.id.msg_cpu_select_scan_app_unusual:
                // The scan select, unselect and detail-click ids, and the two notification-shown
                // ids below, only report an analytics event and mark the message ended.
                trackEvent("fun", "select", "func_select_scan_app_unusual");
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_cpu_un_select_scan_app_unusual:
                trackEvent("fun", "unSelect", "func_unselect_scan_app_unusual");
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_cpu_click_scan_app_detail:
                trackEvent("fun", "click", "func_click_scan_app_detail");
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_cpu_show_temperature_high_level:
                // check(false) re-evaluates the high-temperature guard. The hide case cancels its
                // notification directly.
                getCpuGuardController().check(false);
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_cpu_hide_temperature_high_level:
                getCpuGuardController().cancelNotification();
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_cpu_show_ram_clean_notification:
                trackEvent("fun", "show", "func_show_ram_clean_notification");
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_cpu_show_temperature_cool_notification:
                trackEvent("fun", "show", "func_show_cpu_cool_notify_hint");
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_cpu_update_battery_info:
                // A battery update refreshes the front clean view and then runs the same guard
                // check.
                getCpuGuardController().showFrontClean();
                getCpuGuardController().check(false);
                msg.arg1 = R.id.msg_mob_message_end;
                break;

            case R.id.msg_cpu_remove_app_from_protect_list:
                // Only a String payload is treated as a package name to remove. Any other payload
                // leaves the message unmarked.
                if (msg.obj != null
                        && msg.obj instanceof String) {
                    String pck = (String) msg.obj;
                    getCpuModule().getCpuMonitor().removeFromProtectList(pck);
                    msg.arg1 = R.id.msg_mob_message_end;
                }
                break;

            case R.id.msg_cpu_show_smart_charging_view:
                // When the config-driven limit is unavailable, the message is ended and nothing is
                // shown. When the limit is ready and auto start is pending, smart charging is
                // turned on and auto start is cleared, so later messages skip this step until auto
                // start is set again. The activity opens only while smart charging is on, and arg2
                // is passed as its launch flag.
                if (!getAdModule().getServiceRegistry().getConfigDrivenLimit().isAvailable()) {
                    msg.arg1 = R.id.msg_mob_message_end;
                    break;
                }
                if (getAdModule().getServiceRegistry().getConfigDrivenLimit().isReady()
                        && getConfigPrefs().isAutoStartSmartCharging()) {
                    getConfigPrefs().setSmartCharging(true);
                    getConfigPrefs().setAutoStartSmartCharging(false);
                }
                if (getConfigPrefs().isSmartCharging()) {
                    Intent smartCharging = new Intent(this, SmartChargingActivity.class);
                    smartCharging.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    smartCharging.putExtra("smart_charging_launch_flag", msg.arg2);
                    startActivity(smartCharging);
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
        }
    }

    @Override
    protected void afterMessage(Message msg) {

    }

    @Override
    public int getModulesXmlResId() {
        return R.xml.modules;
    }

    @Override
    public int getAppId() {
        return R.xml.services;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public boolean refreshCaches(boolean force) {
        return super.refreshCaches(force);
    }

    private void initAppsFlyer() {
        // Registers the conversion listener and starts tracking. Any exception during this setup
        // is printed and ignored, and the app continues without attribution.
        try {
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionFailure(String errorMessage) {
                    Log.d("AppsFlyerTest", "error getting conversion data: " + errorMessage);
                }

                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    // The map's own text form is what gets logged, tracked and stored below.
                    String installData = conversionData.toString();
                    if (getConfigPrefs().isOpenDeveloper()) {
                        Log.i("af_install", installData);
                    }
                    try {
                        // Boolean.valueOf returns false for a missing or non-true value, so only
                        // first launches are tracked on the normal path.
                        boolean isFirst = Boolean.valueOf(conversionData.get("is_first_launch"));
                        if (isFirst) {
                            trackEvent("data", "af_install", installData);
                        }
                    } catch (Exception e) {
                        trackEvent("data", "af_install", installData);
                    }
                    // Campaign parsing runs only while the channel is organic or other, so a
                    // channel that is already attributed is not overwritten. Example: campaign
                    // x_d50747b3_abc_def finds the prefix at 2, cuts from 2+8+1=11 to abc_def, and
                    // then stops at the underscore at 3, giving abc. With no later underscore, the
                    // whole remainder is used.
                    String channel = AdsSdkManager.getInstance().getReferrerChannel();
                    if (channel.equals("organic") || channel.equals("other")) {
                        if (conversionData.containsKey("campaign")) {
                            // the channel is the campaign part after "d50747b3_", up to the next underscore
                            String campaign = conversionData.get("campaign");
                            int index = campaign.indexOf("d50747b3_");
                            if (index >= 0) {
                                campaign = campaign.substring(index + "d50747b3".length() + 1);
                                int indexOfUnderscore = campaign.indexOf("_");
                                if (indexOfUnderscore > 0) {
                                    campaign = campaign.substring(0, indexOfUnderscore);
                                }
                                AdsSdkManager.getInstance().setReferrer(campaign);
                                String category = "d50747b3";
                                // Sends the derived channel as source, medium and campaign in one
                                // query-style string, e.g.
                                // utm_source=abc&utm_medium=abc&utm_campaign=abc.
                                String afStatus = "utm_source=" + campaign + "&" + "utm_medium=" + campaign + "&" + "utm_campaign=" + campaign;
                                trackEventDetailed("data", "af_install", category, campaign, afStatus);
                            }
                        }
                    }
                    // The data is stored on every conversion callback, whether or not it is a
                    // first launch.
                    getConfigPrefs().setAfInstallData(installData);

                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    StringBuffer myString = new StringBuffer();
                    Iterator<Map.Entry<String, String>> iterator = attributionData.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        myString.append(entry.getKey()).append(":").append(entry.getValue());
                        if (iterator.hasNext()) {
                            myString.append(",");
                        }
                    }

                    // Stores the attribution map's own toString text.
                    getConfigPrefs().setAfOpenData(attributionData.toString());

                }

                @Override
                public void onAttributionFailure(final String errorMessage) {
                }
            };
            AppsFlyerLib.getInstance().init("",conversionListener, this);
            AppsFlyerLib.getInstance().startTracking(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdSdk() {
        // Foreground tracking is registered before the SDK starts. The SDK gets the same decoded
        // key as fillRequestParams, and its logging follows the developer flag.
        AppInfoHelper.registerForegroundTracking(this);
        // The ad SDK logs, and so runs its true-user check, in developer mode, as the analytics do.
        AdsSdkManager.getInstance().initSdk(this, new AdSettings().setAppKey(StringDecoder.decodeKey(Keys.appKey))
                .setLogEnabled(getConfigPrefs().isOpenDeveloper()), null);
    }

    private void startAdSdk() {
        // Debug mode uses the same developer flag that set SDK logging in initAdSdk.
        if (getConfigPrefs().isOpenDeveloper()) {
            AdsSdkManager.getInstance().enableDebug();
        }
    }


    private void initPlaceholder() {

    }


    private void fillDeviceInfo(DeviceConfig deviceInfo) throws Exception {
        // Phone-state identifiers are read only when that permission is held. After its first
        // read, the device id is cached in prefs and reused on later starts. Failures reading the
        // MAC address are printed and ignored. Other failures, such as an unknown package name or
        // an unsupported encoding, propagate to the caller.
        ConfigPrefs pref = getConfigPrefs();
        if (PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String sub = telephonyManager.getSubscriberId();
            deviceInfo.setSimId(sub);
            String imei = pref.getImei();
            if (imei == null) {
                imei = telephonyManager.getDeviceId();
                pref.setImei(imei);
            }
            deviceInfo.setImei(imei);
        }
        try {
            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            String macAddress = wifiManager.getConnectionInfo().getMacAddress();
            deviceInfo.setMac(macAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String model = Build.MODEL;
        deviceInfo.setModel(model);
        String brand = Build.BRAND;
        deviceInfo.setBrand(brand);
        TelephonyManager tm = (TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE);
        // The SIM operator name is URL-encoded, so for example a space becomes +.
        String carrier = URLEncoder.encode(tm.getSimOperatorName(),"UTF-8");
        deviceInfo.setCarrier(carrier);
        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        if (packageInfo != null) {
            deviceInfo.setVersion(packageInfo.versionName);
            deviceInfo.setVersionCode(packageInfo.versionCode);
        } else {
            deviceInfo.setVersion("1.0");
            deviceInfo.setVersionCode(1);
        }
        String firmware = Build.VERSION.RELEASE;
        deviceInfo.setFirmware(firmware);
        String sdkVersion = Build.VERSION.SDK;
        deviceInfo.setSdkVersion(sdkVersion);

        // When a CPU hardware name is found, it is appended to the ABI. ABI arm64-v8a with
        // hardware X gives arm64-v8a|X, and a blank ABI becomes empty, giving |X. A blank hardware
        // name leaves only the ABI.
        String abi = Build.CPU_ABI;
        if (abi == null || abi.trim().length() == 0) {
            abi = "";
        }
        String cpuHardware = DeviceUtils.getCpuHardware();
        if (cpuHardware == null || cpuHardware.trim().length() == 0) {
            cpuHardware = null;
        }

        abi = cpuHardware != null ? (abi + "|" + cpuHardware) : abi;
        deviceInfo.setAbi(abi);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Width and height in pixels joined by an asterisk, e.g. 1080*1920.
        String resolution = dm.widthPixels + "*" + dm.heightPixels;
        deviceInfo.setResolution(resolution);

        String density = String.valueOf(DeviceUtils.getDensity(dm));
        deviceInfo.setDensity(density);

        long timeMillis = System.currentTimeMillis();
        // Offset from UTC in milliseconds at the current moment, including daylight saving, e.g.
        // 28800000 for UTC+8.
        int timeZoneOffset = TimeZone.getDefault().getOffset(timeMillis);
        deviceInfo.setTimeZoneOffset(timeZoneOffset);

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceInfo.setAndroidId(androidId);

    }


    private void fillRequestParams(DefaultPrefs requestBuilt) {
        // Sets the fixed source tag, the decoded key and a language-country code for outgoing
        // requests, e.g. en-US for English in the United States. Debug mode is set to true here.
        Locale locale = getResources().getConfiguration().locale;
        requestBuilt.setSource("d50747b3");
        requestBuilt.setAppKey(StringDecoder.decodeKey(Keys.appKey));
        requestBuilt.setLanguage(locale.getLanguage() + "-" + locale.getCountry());
        requestBuilt.setDebugMode(true);
    }

    private void sendTrueUserInfo() {
        // Skipped once the SDK's user score reports the info as sent. Nothing in this class sets
        // that flag.
        if (!AdsSdkManager.getInstance().getUserScore().isSent()) {
            trackEvent("user", "trueUserInfo", AdsSdkManager.getInstance().getDeviceInfo());
        }
    }

    private void sendReinstallCheckInfo() {
        // Only a cache entry that reports itself as recent is sent as an event.
        CacheEntry cache = AdsSdkManager.getInstance().getCacheEntry();
        if (cache.isRecent()) {
            trackEvent("user", "reinstall_check_info", cache.getContent());
        }
    }


    private void reportReferrer(ConfigPrefs store) {
        // Submits the stored referrer only when it is non-empty, together with the time it was
        // received. A status-0 result in onTaskResult clears it afterwards.
        String referrerValue = store.getReferrerValue();

        if (!referrerValue.isEmpty()) {
            SubmitReferrerTaskMark task = getTaskMarkProvider().getReferrerMark();
            getSubmitReferrerTask().submit(this, task, referrerValue, store.getReferrerTime());
        }
    }
}
