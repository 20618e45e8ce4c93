/*
 * Keeps SDK values in the private preferences file "hm_ad_sdk_pref": referrer channel, app
 * version, a stored device id and the time of the last ad-config update. Every setter commits
 * synchronously, so values are on disk when it returns.
 */
package com.hm.ads.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.hm.base.android.mob.storage.ConfigPrefs;

public class PrefsStore extends ConfigPrefs {
	private SharedPreferences mPreferences;

	public PrefsStore(Context context) {
		super(context);
		mPreferences = context.getSharedPreferences("hm_ads_sdk_pref", Context.MODE_PRIVATE);
	}

	public void setReferrerChannel(String referrerChannel) {
		SharedPreferences.Editor edit = mPreferences.edit();
		edit.putString("ref_chl", referrerChannel);
		// commit blocks the calling thread until the write finishes.
		edit.commit();
	}

	/**
	 * Tells a stored channel apart from the "organic" default that getReferrerChannel returns when
	 * nothing is stored.
	 */
	public boolean hasReferrerChannel() {
		return mPreferences.contains("ref_chl");
	}

	public String getReferrerChannel() {
		return mPreferences.getString("ref_chl", "organic");
	}

	public void setAppVersion(int appVersion) {
		SharedPreferences.Editor edit = mPreferences.edit();
		edit.putInt("app_ver", appVersion);
		edit.commit();
	}

	public int getAppVersion() {
		// 0 means no version has been stored yet.
		return mPreferences.getInt("app_ver", 0);
	}

	/**
	 * The device id read the first time; null until stored.
	 */
	public String getGuarderImei() {
		return mPreferences.getString("guarder_imei", null);
	}

	public void setGuarderImei(String imei) {
		mPreferences.edit().putString("guarder_imei", imei).commit();
	}

	public long getLastAdConfigUpdated() {
		// 0L means no update has been recorded, so any elapsed-time check against it sees a very
		// old timestamp.
		return mPreferences.getLong("last_ad_config_updated", 0L);
	}

	public void setLastAdConfigUpdated(long lastAdConfigUpdatedTime) {
		SharedPreferences.Editor edit = mPreferences.edit();
		edit.putLong("last_ad_config_updated", lastAdConfigUpdatedTime);
		edit.commit();
	}
}
