/*
 * Process-wide singleton that starts the ad stack. initSdk keeps the app wrapper and settings from
 * its first call, clears the cached ad config when the app version changes, and queues a
 * config-load task with itself as callback. When that load returns, onTaskResult applies the
 * stored referrer to each channel config, starts each ad network in its own try block, marks the
 * config as loaded and calls notifyInitFinished. Readiness waits for initMopub's asynchronous
 * callback only while that network is enabled. A cloud fetch with status 0 queues the load again
 * and repeats this path. Most public methods use app, so initSdk must run before them.
 */
package com.hm.ads.sdk;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.hm.ads.sdk.util.ServiceUtils;
import com.hm.ads.sdk.receiver.KeepAliveReceiver;
import com.hm.ads.sdk.storage.PrefsStore;
import com.hm.adsbuisiness.AdsModule;
import com.hm.adsbuisiness.ads.config.DuSwipeAd;
import com.hm.adsbuisiness.ads.config.DuSwipePlacement;
import com.hm.adsbuisiness.ads.weather.WeatherAd;
import com.hm.adsbuisiness.ads.weather.WeatherAdGroup;
import com.hm.adsbuisiness.adapter.DuNativeAdWrapper;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.model.duCaller.DuCallerPlacement;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsbuisiness.storage.AdsPreferences;
import com.hm.adsbuisiness.task.mark.FetchCloudAdsConfigTaskMark;
import com.hm.adsbuisiness.task.mark.LoadAdsConfigTaskMark;
import com.hm.adtools.AdToolsModule;
import com.hm.adtools.model.CacheEntry;
import com.hm.adtools.model.UserScore;
import com.hm.adtools.prefs.AdToolsPrefs;
import com.hm.adtools.prefs.SystemSettingsStore;
import com.hm.adtools.task.mark.LoadTrueUserTaskMark;
import com.hm.adtools.task.mark.ReInstallCheckTaskMark;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.AppLogger;
import com.hm.base.android.mob.util.PermissionUtil;
import com.hm.base.android.mob.util.StringUtils;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.mark.ATaskMark;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsSdkManager implements TaskCallback {
    /**
     * Set after a config-load result; together with mopubEnabled and mopubInitialized it gates
     * notifyInitFinished.
     */
    private boolean configLoaded = false;
    /**
     * True while initMopub has started an init and is waiting for its callback; while it is false,
     * readiness does not wait.
     */
    private boolean mopubEnabled = false;
    /**
     * Set by SdkInitHandler when the reflected finished callback fires; once it is true, initMopub
     * does no more work.
     */
    private boolean mopubInitialized = false;
    /**
     * Static and shared by the whole process; set by enableDebug and only used to gate logging.
     */
    private static boolean debugMode = false;
    /**
     * When true, initSdk calls markInitialized on the ads module before setting the channel.
     */
    private static boolean resetOnInit = false;
    private static AdsSdkManager instance;
    /**
     * Null until the first initSdk call; later calls keep this first wrapper.
     */
    private HmAdsSDKApp app;
    /**
     * Replaced on every initSdk call, so only the latest listener hears of readiness.
     */
    private AdsInitListener initCallback;
    private AdSettings config;
    /**
     * Non-null once registered, which prevents a second registration.
     */
    private KeepAliveReceiver keepAliveReceiver;

    private AdsSdkManager() {
    }

    public static AdsSdkManager getInstance() {
        if (instance == null) {
            instance = new AdsSdkManager();
        }
        return instance;
    }


    /**
     * Stores the key and pushes it into each channel config that is already loaded; configs loaded
     * later get the stored value in onTaskResult.
     */
    public void setReferrer(String key) {
        app.getPrefsStore().setReferrerChannel(key);
        List<ChannelConfig> channels = app.getAdsModule().getAdListState().getAdList();
        if (channels != null) {
            for (ChannelConfig channel : channels) {
                channel.applyChannel(key);
            }
        }
    }

    /**
     * Ads count as allowed only after a referrer channel has been stored.
     */
    public boolean isAdsAllowed() {
        return app.getPrefsStore().hasReferrerChannel();
    }

    public String getReferrerChannel() {
        return app.getPrefsStore().getReferrerChannel();
    }

    public void enableDebug() {
        debugMode = true;
    }

    /**
     * Without READ_PHONE_STATE nothing is read. The subscriber id is read again on every call, but
     * the device id is read from the phone only while prefs hold none, and after that the stored
     * value is reused.
     */
    public void syncDeviceIds() {
        PrefsStore prefs = app.getPrefsStore();
        if (PermissionUtil.hasPermission(app.getBaseContext(), Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telMgr = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = telMgr.getSubscriberId();
            app.getDeviceConfig().setSimId(imsi);
            String deviceId = prefs.getGuarderImei();
            if (deviceId == null) {
                deviceId = telMgr.getDeviceId();
                prefs.setGuarderImei(deviceId);
            }
            app.getDeviceConfig().setImei(deviceId);
        }
    }

    public void initSdk(Application application, AdSettings settings, AdsInitListener callback) {
        // Only the first call creates the wrapper and keeps the settings; later calls reuse both,
        // and their settings argument is read only by the test mode check below.
        if (app == null) {
            app = HmAdsSDKApp.create(application);
            config = settings;
        }
        initCallback = callback;

        PrefsStore prefs = app.getPrefsStore();
        AdsModule adsModule = app.getAdsModule();
        AdToolsModule adToolsModule = app.getAdToolsModule();


        AdsPreferences adsPreferences = adsModule.getAdsPreferences();
        SystemSettingsStore settingsStore = adToolsModule.getSystemSettingsStore();

        // A stored version of 0 means first run, so only the current version is recorded. Any
        // mismatch, for example 12 stored and 13 current, first overwrites the saved ad config
        // with an empty value so it is not reused, then records 13.
        int prevVersion = prefs.getAppVersion();
        int curVersion = app.getDeviceConfig().getVersionCode();

        if (prevVersion == 0) {
            prefs.setAppVersion(curVersion);
        } else if (prevVersion != curVersion) {
            adsPreferences.saveConfig("");
            prefs.setAppVersion(curVersion);
        }

        if (resetOnInit) {
            adsModule.markInitialized();
        }
        adsModule.setChannel(config.getAppKey());

        // The load runs as a task with this object as callback; its result arrives in
        // onTaskResult, which completes initialization.
        LoadAdsConfigTaskMark load = adsModule.getTaskMarks().loadAdsConfigMark();
        adsModule.getTaskFactory().createAdsTask(this, load);

        // Each check runs only while its flag in the tools prefs is unset, and each sets that flag
        // as soon as it queues its task.
        runTrueUserTask();
        runReInstallCheck();

        // Device id and channel override the holder only when non-empty; the debug flag is copied
        // every time.
        if (!StringUtils.isEmpty(config.getDeviceId())) {
            app.getSettingsHolder().setDeviceId(config.getDeviceId());
        }
        if (!TextUtils.isEmpty(config.getChannel())) {
            app.getSettingsHolder().setChannel(config.getChannel());
        }
        app.getSettingsHolder().setDebugMode(config.getDebugMode());
        adsPreferences.markNotFirstLaunch();
        settingsStore.markFirstLaunch();

        // This reads the passed settings, not the kept config. The receiver is registered on the
        // first call that reaches this branch only.
        if (settings.isTestMode()) {
            // The start intent is limited to this app's package and is sent only when the named
            // service is not already running.
            if (!ServiceUtils.isServiceRunning(app, "com.hm.base.android.mob.MobStateService")) {
                Intent intent = new Intent("com.hm.aiosdk.KEEPER_ACTION_START_SERVICE");
                intent.setPackage(app.getPackageName());
                app.startService(intent);
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            if (keepAliveReceiver == null) {
                keepAliveReceiver = new KeepAliveReceiver();
                app.registerReceiver(keepAliveReceiver, intentFilter);
            }
        }

    }

    public void runTrueUserTask() {
        // Does nothing before initSdk has set app and config, when logging is off, or without
        // storage write permission.
        if (app != null && config != null && config.isLogEnabled()) {
            if (PermissionUtil.hasPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AdToolsModule adToolsModule = app.getAdToolsModule();
                if (adToolsModule != null) {
                    AdToolsPrefs prefs = adToolsModule.getPrefs();
                    if (prefs != null) {
                        boolean checked = prefs.isLoadTrueUserChecked();
                        if (!checked) {
                            LoadTrueUserTaskMark load = adToolsModule.getTaskMarks().getLoadTrueUserTaskMark();
                            adToolsModule.getTaskFactory().loadTrueUser(this, load);
                            // The flag is saved when the task is queued, not when it succeeds, so
                            // a failed load is not queued again.
                            prefs.saveLoadTrueUserChecked(true);
                        }
                    }
                }
            }
        }
    }

    public void runReInstallCheck() {
        // Same run-once pattern as runTrueUserTask, gated by isShowAds and by both the storage and
        // phone-state permissions.
        if (app != null && config != null && config.isShowAds()) {
            if (PermissionUtil.hasPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && PermissionUtil.hasPermission(app, Manifest.permission.READ_PHONE_STATE)) {
                AdToolsModule adToolsModule = app.getAdToolsModule();
                if (adToolsModule != null) {
                    AdToolsPrefs prefs = adToolsModule.getPrefs();
                    if (prefs != null) {
                        boolean checked = prefs.isReInstallChecked();
                        if (!checked) {
                            ReInstallCheckTaskMark check = adToolsModule.getTaskMarks().getReInstallCheckTaskMark();
                            adToolsModule.getTaskFactory().checkReInstall(this, check);
                            prefs.saveReInstallChecked(true);
                        }
                    }
                }
            }
        }
    }

    public void sendReferrerUrl(String url) {
        // The url goes to the app wrapper as a message tagged with the referrer-url id;
        // forwardMessage decides what happens to it.
        Message message = new Message();
        message.what = ResourceIds.UiIds.msg_receive_referrer_url;
        message.obj = url;
        app.forwardMessage(message);
    }

    /**
     * Returns the first config with exactly this id that is an AdItem. Returns null if the
     * list is null or nothing matches.
     */
    public AdItem findNativeAd(long id) {
        List<ChannelConfig> channels = app.getAdsModule().getAdListState().getAdList();
        if (channels != null) {
            for (ChannelConfig c : channels) {
                // A config whose id matches but is not an AdItem is skipped, so a later matching
                // AdItem can still be returned.
                if (c.getId() == id && c instanceof AdItem) {
                    return (AdItem) c;
                }
            }
        }
        return null;
    }

    @Override
    public void onTaskResult(ATaskMark mark, ApiException err, Object result) {
        if (mark instanceof LoadAdsConfigTaskMark) {
            if (debugMode) {
                Log.i("LOCAL_AD_CONFIG", app.getAdsModule().getAdsPreferences().getConfig());
            }
            // The referrer is read back from prefs, so a channel stored by setReferrer before the
            // config loaded is applied now; a null list leaves nothing to apply.
            String referrerChannel = app.getPrefsStore().getReferrerChannel();
            if (debugMode) {
                Log.i("Referrer channel", referrerChannel);
            }
            List<ChannelConfig> channels = app.getAdsModule().getAdListState().getAdList();
            if (channels != null) {
                for (ChannelConfig channel : channels) {
                    channel.applyChannel(referrerChannel);
                }
            }


            // Each network starts in its own try block, so one that throws stops neither the
            // others nor the readiness report.
            try {
                initDuCaller();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                initSwipe();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                initWeatherSdk();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                initDuAd();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                initMobojoy();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                initAdMob();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                initMopub();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Set before notifyInitFinished so that call can pass its check; if initMopub left an
            // init pending, the report waits for SdkInitHandler.
            configLoaded = true;

            notifyInitFinished();

            return;
        }

        if (mark instanceof FetchCloudAdsConfigTaskMark) {
            // Only a status of 0 queues a reload and updates the timestamp; any other status
            // changes nothing.
            if (mark.getTaskStatus() == 0) {

                if (debugMode) {
                    Log.i("UPDATE_SERVER_CONFIG", app.getAdsModule().getAdsPreferences().getConfig());
                }

                // Queuing the load again sends control back through the first branch, which
                // restarts each network and reports readiness again.
                LoadAdsConfigTaskMark load = app.getAdsModule().getTaskMarks().loadAdsConfigMark();
                app.getAdsModule().getTaskFactory().createAdsTask(this, load);
                app.getPrefsStore().setLastAdConfigUpdated(System.currentTimeMillis());
            }
        }
    }

    public void notifyInitFinished() {
        // Can fire more than once: after each config load and again when the asynchronous callback
        // arrives. Example: config loaded, mopubEnabled true, mopubInitialized false gives
        // nothing; when the callback later sets mopubInitialized, this call fires.
        if (configLoaded && (mopubInitialized || !mopubEnabled)) {
            Message message = new Message();
            message.what = ResourceIds.UiIds.msg_ad_sdk_init_finish;
            app.forwardMessage(message);
            try {
                // Listener exceptions are caught and logged, so they never propagate into the task
                // callback or the proxy.
                if (initCallback != null) {
                    initCallback.onReady();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void requestCloudConfig() {
        // Sends an empty referrer when the settings holder asks for one, otherwise this
        // application's package name.
        if (app.getSettingsHolder().shouldUseEmptyReferrer()) {
            fetchCloudAdsConfig("");
        } else {
            String packageName = AMApplication.getInstance().getPackageName();
            fetchCloudAdsConfig(packageName);
        }
    }

    public void fetchCloudAdsConfig(String ref) {
        // Queues a fetch only when no settings were kept or auto refresh is on; the result comes
        // back to onTaskResult.
        if (config == null || config.isAutoRefresh()) {
            FetchCloudAdsConfigTaskMark fetch = app.getAdsModule().getTaskMarks().fetchCloudAdsConfigMark();
            app.getAdsModule().getTaskFactory().createAdsTask(this, fetch, ref);
        }
    }

    public long getLastConfigTime() {
        // Milliseconds since the epoch, as written by onTaskResult when a fetch with status 0
        // queues a reload.
        return app.getPrefsStore().getLastAdConfigUpdated();
    }

    private void initMobojoy() {
        // Runs only when the loaded list reports this network; the class is looked up by name at
        // runtime, so if it is absent an error is logged and nothing else happens.
        if (app.getAdsModule().getAdListState().getHasMjAds()) {
            try {
                Class<?> sdkClass = Class.forName("com.vje.lsa.Yvys");
                Method init = sdkClass.getMethod("init", new Class<?>[]{Context.class});
                init.invoke(null, app);
            } catch (Exception e) {
                AppLogger.error("HmAdsSDK", "ad config contains Mobojoy ad,but MobojoySDK can't not be initialize");
            }
        }
    }

    private void initDuAd() {
        if (app.getAdsModule().getAdListState().getHasDaAds()) {
            try {
                Class<?> sdkClass = Class.forName("com.duapps.ad.base.DuAdNetwork");
                Method init = sdkClass.getMethod("init", Context.class, String.class);
                // Every backslash is removed from the JSON, so a value serialized as a\/b reaches
                // the SDK as a/b.
                String conf = buildAdConfigJson().replace("\\", "");
                init.invoke(null, app, conf);
            } catch (Exception e) {
                AppLogger.error("HmAdsSDK", "ad config contains DuAd ad,but DuAdNetwork can't not be initialize");
            }
        }
    }

    private void initAdMob() {
        if (app.getAdsModule().getAdListState().getHasAmAds()) {
            // The key comes from config.getUserAgent(); an empty key is logged and initialization
            // is skipped.
            String key = config.getUserAgent();
            if (TextUtils.isEmpty(key)) {
                AppLogger.error("HmAdsSDK", "ad config contains AdMob ad,but admob key is empty");
                return;
            }

            try {
                Class<?> sdkClass = Class.forName("com.google.android.gms.ads.MobileAds");
                Method init = sdkClass.getMethod("initialize", new Class<?>[]{Context.class, String.class});
                init.invoke(null, app, key);
            } catch (Exception e) {
                AppLogger.error("HmAdsSDK", "ad config contains AdMob ad,but MobileAds can't not be initialize");
            }
        }
    }

    // Initializes the MoPub SDK by reflection; readiness is reported through SdkInitHandler
    private void initMopub() {
        // Once the callback has marked this network initialized, later config loads skip it and
        // clear mopubEnabled, so readiness no longer waits on it.
        if (!mopubInitialized) {
            if (app.getAdsModule().getAdListState().getHasMpAds()) {
                // Enabled before the key check so readiness waits for the callback; each exit that
                // cannot reach the callback sets it back to false.
                mopubEnabled = true;
                mopubInitialized = false;
                String key = config.getMopubKey();
                if (TextUtils.isEmpty(key)) {
                    mopubEnabled = false;
                    mopubInitialized = false;
                    AppLogger.error("HmAdsSDK", "ad config contains AdMob ad,but admob key is empty");
                    return;
                }

                try {
                    Class<?> builderClass = Class.forName("com.mopub.common.UM$A");
                    Constructor<?> builderCtor = builderClass.getConstructor(String.class);
                    Object builder = builderCtor.newInstance(key);

                    Method buildMethod = builderClass.getMethod("build");
                    Object configuration = buildMethod.invoke(builder);

                    Class<?> configClass = Class.forName("com.mopub.common.UM");
                    Class<?> listenerClass = Class.forName("com.mopub.common.Vs");
                    Class<?> sdkClass = Class.forName("com.mopub.common.p");
                    Method init = sdkClass.getMethod("initializeSdk", new Class<?>[]{Context.class, configClass, listenerClass});

                    // The listener type is only known at runtime, so a dynamic proxy implements it
                    // and routes every call to SdkInitHandler.
                    Object handler = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, new SdkInitHandler());
                    init.invoke(null, AMApplication.getInstance(), configuration, handler);

                } catch (Exception e) {

                    mopubEnabled = false;
                    mopubInitialized = false;
                    AppLogger.error("HmAdsSDK", "ad config contains AdMob ad,but MobileAds can't not be initialize");
                }

            } else {
                // The config has no such network, so readiness does not wait for it.
                mopubEnabled = false;
            }
        } else {
            mopubEnabled = false;
        }

    }

    // Listener proxy: marks MoPub as ready once its initialization callback fires
    private class SdkInitHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Calls to any other listener method do nothing and return null.
            if (method.getName().equals("onInitializationFinished")) {
                AdsSdkManager.this.mopubInitialized = true;
                AdsSdkManager.this.notifyInitFinished();
            }
            return null;
        }
    }

    private void initDuCaller() {
        // Uses the caller placement from the loaded list; with no placement there is nothing to
        // start. An AdException is logged here, and other exceptions reach the catch in
        // onTaskResult.
        DuCallerPlacement call = getDuCallerPlacement();
        if (call != null) {
            try {
                call.initDuCaller(app);
            } catch (AdException e) {
                AppLogger.error("HmAdsSDK", "ad config contains DuCaller ad,but DuCallerSDK can't not be initialize");
            }
        }
    }

    private void initSwipe() {
        // Same pattern as initDuCaller, using the swipe placement.
        DuSwipePlacement swipe = getSwipePlacement();
        if (swipe != null) {
            try {
                swipe.initSwipe(app);
            } catch (AdException e) {
                AppLogger.error("HmAdsSDK", "ad config contains Swipe ad,but Swipe SDK can't not be initialize");
            }
        }
    }

    private void initWeatherSdk() {
        // Same pattern as initDuCaller, using the weather group.
        WeatherAdGroup weatherGroup = getWeatherAdGroup();
        if (weatherGroup != null) {
            try {
                weatherGroup.initWeather(app);
            } catch (AdException e) {
                AppLogger.error("HmAdsSDK", "ad config contains DuCaller ad,but DuCallerSDK can't not be initialize");
            }
        }
    }

    public DuCallerPlacement getDuCallerPlacement() {
        // These getters read the current list state, so they return whatever the latest config
        // load produced, which may be null.
        return app.getAdsModule().getAdListState().getCallerPlacement();
    }

    public DuSwipePlacement getSwipePlacement() {
        return app.getAdsModule().getAdListState().getSwipePlacement();
    }

    public WeatherAdGroup getWeatherAdGroup() {
        return app.getAdsModule().getAdListState().getWeatherAdGroup();
    }

    /**
     * Builds the config passed to initDuAd. Across every unit of every channel, units whose
     * network name is "da" go into a native array. Example: one wrapper unit with placement 101
     * and channel x gives native:[{pid:101, fbids:[x]}]. Empty sections are left out, so the
     * result can be an empty object.
     */
    public String buildAdConfigJson() throws JSONException {
        JSONObject buildObj = new JSONObject();

        List<ChannelConfig> channels = app.getAdsModule().getAdListState().getAdList();

        JSONArray nativePidsArray = new JSONArray();
        // The channel list must be non-null here; a null list throws, and initDuAd catches and
        // logs that.
        for (ChannelConfig channel : channels) {
            List<AdUnit> ads = channel.getItems();
            for (AdUnit ad : ads) {
                if (ad.getNetworkName().equals("da")) {
                    if (ad instanceof DuNativeAdWrapper) {

                        DuNativeAdWrapper wrapper = (DuNativeAdWrapper) ad;
                        JSONObject nativeJO = new JSONObject();
                        nativeJO.put("pid", wrapper.getPlacementId());
                        if (!TextUtils.isEmpty(wrapper.getAdChannel())) {
                            JSONArray fbids = new JSONArray();
                            fbids.put(wrapper.getAdChannel());
                            nativeJO.put("fbids", fbids);
                        }
                        if (!TextUtils.isEmpty(wrapper.getAdSubtype())) {
                            nativeJO.put("amid", wrapper.getAdSubtype());
                        }
                        nativePidsArray.put(nativeJO);
                        // continue skips the swipe check for wrapper units, so a unit that is both
                        // types is added only once.
                        continue;
                    }


                    if (ad instanceof DuSwipeAd) {
                        DuSwipeAd swipeAd = (DuSwipeAd) ad;
                        JSONObject nativeJO = new JSONObject();
                        nativeJO.put("pid", swipeAd.getAdUnitId());
                        if (!TextUtils.isEmpty(swipeAd.getAdSourceKey())) {
                            JSONArray fbids = new JSONArray();
                            fbids.put(swipeAd.getAdSourceKey());
                            nativeJO.put("fbids", fbids);
                        }
                        nativePidsArray.put(nativeJO);
                    }
                }
            }
        }
        if (nativePidsArray.length() > 0) {
            buildObj.put("native", nativePidsArray);
        }

        WeatherAdGroup weatherGroup = getWeatherAdGroup();
        if (weatherGroup != null) {
            JSONArray weatherPidsArray = new JSONArray();
            // Only the first item of the group is used, cast to WeatherAd; an empty group throws,
            // which initDuAd catches and logs.
            WeatherAd weatherAd = (WeatherAd) weatherGroup.getItems().get(0);
            JSONObject weatherJson = new JSONObject();
            // The pid is the city id, and fbids holds the city name only when that name is
            // non-empty.
            weatherJson.put("pid", weatherAd.getCityId());

            if (!TextUtils.isEmpty(weatherAd.getCityName())) {
                JSONArray fbids = new JSONArray();
                fbids.put(weatherAd.getCityName());
                weatherJson.put("fbids", fbids);
            }
            weatherPidsArray.put(weatherJson);
            buildObj.put("weather", weatherPidsArray);
        }
        return buildObj.toString();

    }

    /**
     * Pass-throughs to the tools module; like the other accessors, they need initSdk to have run
     * first.
     */
    public UserScore getUserScore() {
        return app.getAdToolsModule().getUserScore();
    }

    public String getDeviceInfo() {
        return app.getAdToolsModule().getPrefs().getTrueUserInfo();
    }

    public CacheEntry getCacheEntry() {
        return app.getAdToolsModule().getEntry();
    }


}
