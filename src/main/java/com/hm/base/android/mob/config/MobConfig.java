/*
 * Holds the app's request settings as private fields written by setters; of these, only
 * channelParam and useEmptyReferrer can be read back here.
 */
package com.hm.base.android.mob.config;

/**
 * The request settings of the app: source, key, language, channel and debug mode.
 */
public class MobConfig {

    private String source;
    private String appKey;
    private String language;
    private String deviceId;
    private String channel;
    private boolean debugMode;
    /**
     * Starts as "cpro" and has no setter, so getChannelParam always returns this value.
     */
    private String channelParam = "cpro";
    /**
     * Has no setter here, so shouldUseEmptyReferrer returns false.
     */
    private boolean useEmptyReferrer;

    public void setSource(String source) {
        this.source = source;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * The referrer parameter that names the channel.
     */
    public String getChannelParam() {
        return channelParam;
    }

    public boolean shouldUseEmptyReferrer() {
        return useEmptyReferrer;
    }
}
