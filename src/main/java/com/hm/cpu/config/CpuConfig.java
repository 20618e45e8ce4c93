package com.hm.cpu.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.hm.base.android.mob.AMApplication;

/**
 * The CPU module's settings and counters, in the "cpu_config_pref" file. Every value has a
 * default until something stores it: Celsius, the overheat notice at most 3 times a day and 2
 * hours apart, the front notice above 70% memory use and 6 hours apart.
 */
public class CpuConfig {

    private static final String PREFS = "cpu_config_pref";

    /**
     * The context is never used. Every method is static and opens the file through AMApplication's
     * instance.
     */
    public CpuConfig(Context context) {
    }

    /**
     * The file is looked up on each call. Setters use apply, so reads see a new value at once
     * while the disk write happens later.
     */
    private static SharedPreferences prefs() {
        return AMApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isCelsius() {
        return prefs().getBoolean("celsius", true);
    }

    public static void setCelsius(boolean celsius) {
        prefs().edit().putBoolean("celsius", celsius).apply();
    }

    /**
     * When the CPU was last cooled; 0 before the first time.
     */
    public static long getLastCleanTime() {
        // CleanTimePrefs uses the same key name, but in memory_clean_pref. The CPU time and the
        // memory time are kept apart.
        return prefs().getLong("last_clean_time", 0L);
    }

    public static void setLastCleanTime(long time) {
        prefs().edit().putLong("last_clean_time", time).apply();
    }

    /**
     * Whether the user asked not to be asked again before unticking an app.
     */
    public static boolean isCpuDialogSelected() {
        return prefs().getBoolean("cpu_dialog_selected", false);
    }

    public static void setCpuDialogSelected(boolean selected) {
        prefs().edit().putBoolean("cpu_dialog_selected", selected).apply();
    }

    public static boolean isFrontSwitchOn() {
        return prefs().getBoolean("front_switch", true);
    }

    public static long getFrontNotifyLastShow() {
        return prefs().getLong("front_last_show", 0L);
    }

    public static void setFrontNotifyLastShow(long time) {
        prefs().edit().putLong("front_last_show", time).apply();
    }

    /**
     * Hours between two front notices.
     */
    public static int getFrontInterval() {
        return prefs().getInt("front_interval", 6);
    }

    /**
     * Memory use, in percent, from which the front notice shows.
     */
    public static int getFrontThreshold() {
        return prefs().getInt("front_threshold", 70);
    }

    public static long getGuardLastTime() {
        return prefs().getLong("guard_last_time", 0L);
    }

    /**
     * Hours after the last guard check before the overheat notice may show.
     */
    public static int getGuardInterval() {
        // The default is 0, so while nothing is stored, a guard check never delays the notice.
        return prefs().getInt("guard_interval", 0);
    }

    public static long getNotifiLastShowTime() {
        return prefs().getLong("notifi_last_show", 0L);
    }

    public static void setNotifiLastShowTime(long time) {
        prefs().edit().putLong("notifi_last_show", time).apply();
    }

    /**
     * Hours between two overheat notices.
     */
    public static int getIntervalTime() {
        return prefs().getInt("interval_time", 2);
    }

    public static int getNotifiShowCount() {
        return prefs().getInt("notifi_show_count", 0);
    }

    public static void setNotifiShowCount(int count) {
        prefs().edit().putInt("notifi_show_count", count).apply();
    }

    /**
     * Overheat notices allowed in a day.
     */
    public static int getShowCount() {
        return prefs().getInt("show_count", 3);
    }

    public static long getNotifiFirstShow() {
        return prefs().getLong("notifi_first_show", 0L);
    }

    public static void setNotifiFirstShow(long time) {
        prefs().edit().putLong("notifi_first_show", time).apply();
    }

    /**
     * This tells "never stored" from "stored". isOrganicUser alone reads true both when nothing is
     * stored and when true was stored.
     */
    public static boolean hasOrganicFlag() {
        return prefs().contains("organic_user");
    }

    public static boolean isOrganicUser() {
        return prefs().getBoolean("organic_user", true);
    }

    /**
     * How often the package was seen running hot; 0 when never.
     */
    public static int getAbnormalCount(String packageName) {
        // Each package has its own key, "abnormal_" plus the name. A null name gives the key
        // "abnormal_null".
        return prefs().getInt("abnormal_" + packageName, 0);
    }
}
