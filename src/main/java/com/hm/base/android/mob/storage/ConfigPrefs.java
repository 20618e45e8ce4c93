package com.hm.base.android.mob.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the base framework, in the "mob_config_pref" file; subclasses keep their own files.
 */
public class ConfigPrefs {

    private SharedPreferences basePrefs;

    public ConfigPrefs(Context context) {
        basePrefs = context.getSharedPreferences("mob_config_pref", Context.MODE_PRIVATE);
    }

    /**
     * Returns null until an IMEI is stored.
     */
    public String getImei() {
        return basePrefs.getString("imei", null);
    }

    public void setImei(String imei) {
        // apply updates the in-memory value at once and writes to disk in the background. A read
        // right after sees the new IMEI.
        basePrefs.edit().putString("imei", imei).apply();
    }
}
