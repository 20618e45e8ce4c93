/*
 * Reads and writes string and long entries in the device-wide Settings.System table through the
 * application's ContentResolver. Reads are unconditional. Writes happen only while the app holds
 * WRITE_SETTINGS and are otherwise skipped, with no error or return value to show it.
 */
package com.hm.adtools.prefs;

import android.content.ContentResolver;
import android.provider.Settings;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.util.PermissionUtil;

public class SystemSettingsStore {
	private AMApplication app;
	
	public SystemSettingsStore(AMApplication app){
		this.app = app;
	}
	
	public void markFirstLaunch(){
		// The key is the package name with "is_first_launch" appended directly, with no separator
		// between them.
		this.putSystemString(app.getPackageName()+"is_first_launch", "true");
	}

	public String getSystemString(String key){
		return Settings.System.getString(getContentResolver(), key);
	}
	
	public void putSystemString(String key,String value){
		if(PermissionUtil.hasPermission(app, "android.permission.WRITE_SETTINGS")){
			Settings.System.putString(getContentResolver(), key, value);
		}
	}
	
	public long getSystemLong(String key){
		// Returns 0 when the key is absent or its value is not a number.
		return Settings.System.getLong(getContentResolver(), key, 0);
	}
	
	public void putSystemLong(String key,long value){
		if(PermissionUtil.hasPermission(app, "android.permission.WRITE_SETTINGS")){
			Settings.System.putLong(getContentResolver(), key, value);
		}
	}
	
	
	public ContentResolver getContentResolver(){
		return app.getContentResolver();
	}
	
}
