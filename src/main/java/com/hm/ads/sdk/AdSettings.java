package com.hm.ads.sdk;

/**
 * What the app starts the ads SDK with: its key, overrides of the device id and channel, the
 * AdMob app id and MoPub ad unit, and the switches for debug, test, auto refresh of the cloud
 * config, logging and showing ads.
 */
public class AdSettings {

    /**
     * The strings stay null until set.
     */
    private String appKey;
    private String deviceId;
    private String channel;
    private String userAgent;
    private String mopubKey;
    private boolean debugMode;
    private boolean testMode;
    /**
     * autoRefresh and showAds start true, and the other switches start false.
     */
    private boolean autoRefresh = true;
    private boolean logEnabled;
    private boolean showAds = true;

    public String getAppKey() {
        return appKey;
    }

    public AdSettings setAppKey(String appKey) {
        this.appKey = appKey;
        // Setters return this so calls chain, e.g. new
        // AdSettings().setAppKey(key).setDebugMode(true).
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    /** The AdMob app id. */
    public String getUserAgent() {
        return userAgent;
    }

    public AdSettings setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public String getMopubKey() {
        return mopubKey;
    }

    public AdSettings setMopubKey(String mopubKey) {
        this.mopubKey = mopubKey;
        return this;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public AdSettings setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public AdSettings setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public AdSettings setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public boolean isShowAds() {
        return showAds;
    }
}
