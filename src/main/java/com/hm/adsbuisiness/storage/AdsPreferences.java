/*
 * Stores ads state in its own private preferences file: a first-launch flag, the cached config
 * text and per-name gray flags. Each write commits synchronously.
 */
package com.hm.adsbuisiness.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.hm.base.android.mob.storage.ConfigPrefs;

public class AdsPreferences extends ConfigPrefs {
	private SharedPreferences prefs;

	public AdsPreferences(Context context) {
		super(context);
		prefs = context.getSharedPreferences("hm_ads_pref", Context.MODE_PRIVATE);
	}

	public void markNotFirstLaunch() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("ad_is_first", false);
		edit.commit();
	}

	public void saveConfig(String content) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("ad_config_", content);
		edit.commit();
	}


	public String getConfig() {
		// Returns null when nothing has been saved, which callers treat as having no cache.
		return prefs.getString("ad_config_", null);
	}

	public void setGrayFlag(String name, boolean flag) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("ad_gray_" + name, flag);
		editor.commit();
	}

	public boolean hasGrayFlag(String name) {
		String key = "ad_gray_" + name;
		// Tells whether a flag was ever set, unlike isGrayEnabled, which returns true for a flag
		// that was never set.
		return prefs.contains(key);
	}

	public boolean isGrayEnabled(String name) {
		String key = "ad_gray_" + name;
		return prefs.getBoolean(key, true);
	}
}
