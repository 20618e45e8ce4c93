/*
 * Persists app settings and install-referrer data as typed get and set pairs over one private
 * SharedPreferences file, separate from whatever the base ConfigPrefs stores. Each setter writes
 * one key with apply(), which updates the in-memory copy at once and writes to disk in the
 * background. A getter called right after a setter sees the new value, but a crash at that moment
 * can lose it. Getters fall back to a default when a key was never written: an empty string, a
 * zero time, or false for most flags, with a few flags defaulting to true.
 */
package com.hm.coolerx.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs extends com.hm.base.android.mob.storage.ConfigPrefs {
    /**
     * File name of the preference store; changing it starts every setting over from its default.
     */
    private static final String SHARED_PREF_CONFIG_NAME = "app_config_pref";
    /**
     * These key strings are what is stored on disk, so renaming a value here orphans data already
     * saved under the old one.
     */
    private static final String KEY_REFERRER_VALUE = "key_referrer_value";
    private static final String KEY_REFERRER_GA_VALUE = "key_referrer_ga_value";
    private static final String KEY_REFERRER_TIME = "key_referrer_time";
    private static final String KEY_TRIGGER_HINT = "key_trigger_hint";
    private static final String KEY_OPEN_DEVELOPER = "key_open_developer";
    private static final String KEY_SMART_COOL = "key_smart_cool";
    private static final String KEY_HAND_LINE = "key_hand_line";
    private static final String KEY_SWIPE = "key_swipe";
    private static final String KEY_HIGH_TEMP_NOTIFICATION = "key_high_temp_notification";
    private static final String KEY_MEMORY_CLEANED = "key_memory_cleaned";
    private static final String KEY_SMART_CHARGING = "key_smart_charging";
    private static final String KEY_AUTO_START_SMART_CHARGING = "key_auto_start_smart_charging";
    private static final String KEY_AF_INSTALL_DATA = "key_af_install_data";
    private static final String KEY_AF_OPEN_DATA = "key_af_open_data";
    private static final String KEY_HAND_LINE_GUIDE_CLICKED = "key_hand_line_guide_clicked";
    private SharedPreferences prefs;
    /**
     * Public, unlike the keys above, so code outside this class can refer to them; their text is
     * likewise the stored key.
     */
    public static final String KEY_IS_INTO_GP_DETAIL = "KEY_IS_INTO_GP_DETAIL";
    public static final String KEY_SHOW_LEAD_TIME = "KEY_SHOW_LEAD_TIME";

    public ConfigPrefs(Context context) {
        super(context);
        // MODE_PRIVATE keeps the file readable only by this app; the base constructor has already
        // run with the same context.
        prefs = context.getSharedPreferences(SHARED_PREF_CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public void setReferrerTime(long referrerTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_REFERRER_TIME, referrerTime);
        editor.apply();
    }

    public long getReferrerTime() {
        // Returns 0 when nothing was stored, so callers cannot tell that case from a stored 0.
        return prefs.getLong(KEY_REFERRER_TIME, 0);
    }


    public void setReferrerValue(String referrerValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_REFERRER_VALUE, referrerValue);
        editor.apply();
    }

    public String getReferrerValue() {
        // Returns an empty string rather than null when nothing is saved; passing null to the
        // setter removes the key, which also reads back as empty.
        return prefs.getString(KEY_REFERRER_VALUE, "");
    }

    public boolean isTriggerHint() {
        return prefs.getBoolean(KEY_TRIGGER_HINT, false);
    }

    public void setTriggerHint(boolean triggerHint) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_TRIGGER_HINT, triggerHint);
        editor.apply();
    }

    public void setOpenDeveloper(boolean openDeveloper) {
        // Same effect as the three-step editor form above, chained into one expression.
        prefs.edit().putBoolean(KEY_OPEN_DEVELOPER, openDeveloper).apply();
    }

    public boolean isOpenDeveloper() {
        return prefs.getBoolean(KEY_OPEN_DEVELOPER, false);
    }

    public void setReferrerGaValue(String referrerGaValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_REFERRER_GA_VALUE, referrerGaValue);
        editor.apply();
    }

    public String getReferrerGaValue() {
        return prefs.getString(KEY_REFERRER_GA_VALUE, "");
    }

    public void setSmartCool(boolean isOpen) {
        prefs.edit().putBoolean(KEY_SMART_COOL, isOpen).apply();
    }

    public boolean isHandLine() {
        // Defaults to true, so the hand line is on until turned off; swipe, high-temperature
        // notification and auto-start smart charging also default to true.
        return prefs.getBoolean(KEY_HAND_LINE, true);
    }

    public void setHandLine(boolean isOpen) {
        prefs.edit().putBoolean(KEY_HAND_LINE, isOpen).apply();
    }

    public boolean isSwipe() {
        return prefs.getBoolean(KEY_SWIPE, true);
    }

    public void setSwipe(boolean isOpen) {
        prefs.edit().putBoolean(KEY_SWIPE, isOpen).apply();
    }

    public boolean isSmartCool() {
        // Defaults to false, unlike the hand line and swipe flags.
        return prefs.getBoolean(KEY_SMART_COOL, false);
    }

    public void setHighTempNotification(boolean isOpen) {
        prefs.edit().putBoolean(KEY_HIGH_TEMP_NOTIFICATION, isOpen).apply();
    }

    public boolean isHighTempNotification() {
        return prefs.getBoolean(KEY_HIGH_TEMP_NOTIFICATION, true);
    }

    public void setMemoryCleaned(boolean isCleaned) {
        prefs.edit().putBoolean(KEY_MEMORY_CLEANED, isCleaned).apply();
    }

    public boolean isMemoryCleaned() {
        return prefs.getBoolean(KEY_MEMORY_CLEANED, false);
    }

    public boolean isSmartCharging() {
        return prefs.getBoolean(KEY_SMART_CHARGING, false);
    }

    public void setSmartCharging(boolean smartCharging) {
        prefs.edit().putBoolean(KEY_SMART_CHARGING, smartCharging).apply();
    }

    public boolean isAutoStartSmartCharging() {
        // Defaults to true, while isSmartCharging itself defaults to false.
        return prefs.getBoolean(KEY_AUTO_START_SMART_CHARGING, true);
    }

    public void setAutoStartSmartCharging(boolean autoStartSmartCharging) {
        prefs.edit().putBoolean(KEY_AUTO_START_SMART_CHARGING, autoStartSmartCharging).apply();
    }

    public void setAfInstallData(String value) {
        prefs.edit().putString(KEY_AF_INSTALL_DATA, value).apply();
    }

    public String getAfInstallData() {
        // Empty string when no install data was saved; the value is stored and returned as given,
        // with no parsing here.
        return prefs.getString(KEY_AF_INSTALL_DATA, "");
    }

    public void setHandLineGuideClicked(boolean clicked) {
        prefs.edit().putBoolean(KEY_HAND_LINE_GUIDE_CLICKED, clicked).apply();
    }

    public boolean isHandLineGuideClicked() {
        return prefs.getBoolean(KEY_HAND_LINE_GUIDE_CLICKED, false);
    }

    public void setAfOpenData(String value) {
        prefs.edit().putString(KEY_AF_OPEN_DATA, value).apply();
    }

    public String getAfOpenData() {
        return prefs.getString(KEY_AF_OPEN_DATA, "");
    }

    public void setShowLeadTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_SHOW_LEAD_TIME, time);
        editor.apply();
    }

    public long getShowLeadTime() {
        // 0L when never set, which is the value to compare against to tell whether a time was
        // recorded.
        return prefs.getLong(KEY_SHOW_LEAD_TIME, 0L);
    }

    public void setIntoGpDetail(boolean preResult) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_INTO_GP_DETAIL, preResult);
        editor.apply();
    }

    public boolean isIntoGpDetail() {
        // False until setIntoGpDetail(true) has been stored.
        return prefs.getBoolean(KEY_IS_INTO_GP_DETAIL, false);
    }
}
