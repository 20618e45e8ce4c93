/*
 * Keeps adtools values in their own private SharedPreferences file, "hm_adtools_pref", beside
 * whatever ConfigPrefs stores. It holds a true-user info string and two flags, one for the
 * true-user load check and one for the reinstall check.
 */
package com.hm.adtools.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.hm.base.android.mob.storage.ConfigPrefs;

public class AdToolsPrefs extends ConfigPrefs{
	private SharedPreferences prefs;
	
	public AdToolsPrefs(Context context){
		super(context);
		prefs = context.getSharedPreferences("hm_adtools_pref", Context.MODE_PRIVATE);
	}
	
	public void saveTrueUserInfo(String userInfoData){
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("share_pref_true_user_info", userInfoData);
		// commit writes synchronously on the calling thread, so the value is persisted by the time
		// the method returns.
		edit.commit();
	}
	
	public String getTrueUserInfo(){
		// Returns null until saveTrueUserInfo has stored a value.
		return prefs.getString("share_pref_true_user_info", null);
	}
	
	public void saveLoadTrueUserChecked(boolean value){
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("share_pref_load_trueuser_check", value);
		edit.commit();
	}
	
	public boolean isLoadTrueUserChecked(){
		return prefs.getBoolean("share_pref_load_trueuser_check", false);
	}
	public void saveReInstallChecked(boolean value){
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("share_pref_reinstall_check", value);
		edit.commit();
	}
	
	public boolean isReInstallChecked(){
		return prefs.getBoolean("share_pref_reinstall_check", false);
	}

}
