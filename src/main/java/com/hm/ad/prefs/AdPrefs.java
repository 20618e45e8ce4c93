/*
 * Persists ad display bookkeeping per placement in the SharedPreferences file "ad_config_pref".
 * Most placements share one layout: a last-show time passed in by the caller, a show count, and a
 * begin time that a mark method sets to the current wall-clock time. Each getter returns 0 for a
 * key never written. The report group appends a caller-given suffix to its keys. A final group
 * holds on/off switches with fixed defaults. The timed groups write with commit, while the
 * charging and switch setters use apply.
 */
package com.hm.ad.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.hm.base.android.mob.storage.ConfigPrefs;

public class AdPrefs extends ConfigPrefs{
	/**
	 * Every accessor in this class reads and writes through this handle, not through the
	 * ConfigPrefs parent.
	 */
	private SharedPreferences prefs ;
	public AdPrefs(Context context) {
		super(context);
		// Mode 0 is Context.MODE_PRIVATE. The file name must stay the same, or every stored time,
		// count and switch reads back as its default.
		prefs = context.getSharedPreferences("ad_config_pref", 0);
	}

	public long getFullScreenShowTime(){
		// Returns 0 until setFullScreenShowTime has run, so a 0 result cannot be told apart from a
		// stored 0.
		return this.prefs.getLong("fs_show_time", 0);
	}
	
	/**
	 * 设置广告展示时间
	 * @param date
	 */
	public void setFullScreenShowTime(long date){
		Editor editor = this.prefs.edit();
		// commit writes to disk before returning, but its boolean success result is dropped, so a
		// failed write goes unnoticed here.
		editor.putLong("fs_show_time", date);
		editor.commit();
	}
	
	public int getFullScreenShowCount(){
		return this.prefs.getInt("fs_show_count", 0);
	}
	
	/**
	 * The count is stored exactly as given, with no increment or cap. Raising it therefore takes a
	 * get followed by a set, and that pair is not atomic across threads.
	 */
	public void setFullScreenShowCount(int count){
		Editor editor = this.prefs.edit();
		editor.putInt("fs_show_count", count);
		editor.commit();
		
	}
	
	public long getFullScreenBeginTime(){
		return this.prefs.getLong("fs_begin", 0);
	}
	
	public void markFullScreenBegin(){
		Editor editor = this.prefs.edit();
		// Stores System.currentTimeMillis at the moment of the call, so the value follows the
		// device wall clock and shifts if that clock is changed.
		editor.putLong("fs_begin", System.currentTimeMillis());
		editor.commit();
		
	}
	
	/**
	 * Swipe keys start with fs_swipe. The swipe-replace group further down uses separate
	 * fs_swipe_replace keys, so the two groups never overwrite each other.
	 */
	public long getSwipeShowTime(){
		return this.prefs.getLong("fs_swipe_show_time", 0);
	}
	
	/**
	 * 设置广告展示时间
	 * @param date
	 */
	public void setSwipeShowTime(long date){
		Editor editor = this.prefs.edit();
		editor.putLong("fs_swipe_show_time", date);
		editor.commit();
	}
	
	public int getSwipeShowCount(){
		return this.prefs.getInt("fs_swipe_show_count", 0);
	}
	
	public void setSwipeShowCount(int count){
		Editor editor = this.prefs.edit();
		editor.putInt("fs_swipe_show_count", count);
		editor.commit();
		
	}
	
	public long getSwipeBeginTime(){
		return this.prefs.getLong("fs_swipe_begin", 0);
	}
	
	public void markSwipeBegin(){
		Editor editor = this.prefs.edit();
		editor.putLong("fs_swipe_begin", System.currentTimeMillis());
		editor.commit();
		
	}
	
	public void resetSwipeBegin(){
		Editor editor = this.prefs.edit();
		// Writes 0 instead of removing the key, so getSwipeBeginTime then returns the same 0 as
		// when no begin was ever marked.
		editor.putLong("fs_swipe_begin", 0l);
		editor.commit();
	}
	
	
	
	
	/**
	 * Weather and weather-fullscreen are two independent groups with their own keys. Of the two,
	 * only the plain weather group has a reset method.
	 */
	public long getWeatherShowTime(){
		return this.prefs.getLong("fs_weather_show_time", 0);
	}
	
	/**
	 * 设置广告展示时间
	 * @param date
	 */
	public void setWeatherShowTime(long date){
		Editor editor = this.prefs.edit();
		editor.putLong("fs_weather_show_time", date);
		editor.commit();
	}
	
	public int getWeatherShowCount(){
		return this.prefs.getInt("fs_weather_show_count", 0);
	}
	
	public void setWeatherShowCount(int count){
		Editor editor = this.prefs.edit();
		editor.putInt("fs_weather_show_count", count);
		editor.commit();
		
	}
	
	public long getWeatherBeginTime(){
		return this.prefs.getLong("fs_weather_begin", 0);
	}
	
	public void markWeatherBegin(){
		Editor editor = this.prefs.edit();
		editor.putLong("fs_weather_begin", System.currentTimeMillis());
		editor.commit();
		
	}
	
	public void resetWeatherBegin(){
		Editor editor = this.prefs.edit();
		editor.putLong("fs_weather_begin", 0l);
		editor.commit();
	}
	
	
    public long getWeatherFullscreenShowTime(){
    	return this.prefs.getLong("fs_weather_fullscreen_show_time", 0);
    }
    
	/**
	 * 设置全屏屏广告展示时间
	 * 
	 * @param date
	 */
	public void setWeatherFullscreenShowTime(long date) {
		Editor editor = this.prefs.edit();
		editor.putLong("fs_weather_fullscreen_show_time", date);
		editor.commit();
	}
    
    public int getWeatherFullscreenShowCount(){
    	return this.prefs.getInt("fs_weather_fullscreen_show_count", 0);
    }
    
    public void setWeatherFullscreenShowCount(int count){
		Editor editor = this.prefs.edit();
		editor.putInt("fs_weather_fullscreen_show_count", count);
		editor.commit();
    }
    
	/**
	 * A 0 here means markWeatherFullscreenBegin has not run, since no method in this class clears
	 * this key.
	 */
	public long getWeatherFullscreenBeginTime() {
		return this.prefs.getLong("fs_weather_fullscreen_begin", 0);
	}

	public void markWeatherFullscreenBegin() {
		Editor editor = this.prefs.edit();
		editor.putLong("fs_weather_fullscreen_begin", System.currentTimeMillis());
		editor.commit();
	}
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * The stored keys are spelled fs_retrun_main. Correcting the spelling would point lookups at
	 * new, empty keys, and every saved value would read back as 0.
	 */
	public long getReturnMainShowTime(){
		return this.prefs.getLong("fs_retrun_main_show_time", 0);
	}
	
	/**
	 * 设置返回主界面广告展示时间
	 * @param date
	 */
	public void setReturnMainShowTime(long date){
		Editor editor = this.prefs.edit();
		editor.putLong("fs_retrun_main_show_time", date);
		editor.commit();
	}
	
	public int getReturnMainShowCount(){
		return this.prefs.getInt("fs_retrun_main_show_count", 0);
	}
	
	public void setReturnMainShowCount(int count){
		Editor editor = this.prefs.edit();
		editor.putInt("fs_retrun_main_show_count", count);
		editor.commit();
		
	}
	
	public long getReturnMainBeginTime(){
		return this.prefs.getLong("fs_retrun_main_begin", 0);
	}
	
	public void markReturnMainBegin(){
		Editor editor = this.prefs.edit();
		editor.putLong("fs_retrun_main_begin", System.currentTimeMillis());
		editor.commit();
		
	}	
	
	//闪屏
	public long getSplashShowTime(){
		// Splash keys follow the same time, count and begin layout under the fs_splash prefix.
		return this.prefs.getLong("fs_splash_show_time", 0);
	}
	
	/**
	 * 设置闪屏展示时间
	 * @param date
	 */
	public void setSplashShowTime(long date){
		Editor editor = this.prefs.edit();
		editor.putLong("fs_splash_show_time", date);
		editor.commit();
	}
	
	public int getSplashShowCount(){
		return this.prefs.getInt("fs_splash_show_count", 0);
	}
	
	public void setSplashShowCount(int count){
		Editor editor = this.prefs.edit();
		editor.putInt("fs_splash_show_count", count);
		editor.commit();
		
	}
	
	public long getSplashBeginTime(){
		return this.prefs.getLong("fs_splash_begin", 0);
	}
	
	public void markSplashBegin(){
		Editor editor = this.prefs.edit();
		editor.putLong("fs_splash_begin", System.currentTimeMillis());
		editor.commit();
		
	}
	
	//清理结果页
	public long getCleanResultShowTime(){
		// Clean-result keys form their own group under fs_clean_result, and no other placement in
		// this class reads them.
		return this.prefs.getLong("fs_clean_result_show_time", 0);
	}
	
	/**
	 * 设置清理结果页广告展示时间
	 * @param date
	 */
	public void setCleanResultShowTime(long date){
		Editor editor = this.prefs.edit();
		editor.putLong("fs_clean_result_show_time", date);
		editor.commit();
	}
	
	public int getCleanResultShowCount(){
		return this.prefs.getInt("fs_clean_result_show_count", 0);
	}
	
	public void setCleanResultShowCount(int count){
		Editor editor = this.prefs.edit();
		editor.putInt("fs_clean_result_show_count", count);
		editor.commit();
		
	}
	
	public long getCleanResultBeginTime(){
		return this.prefs.getLong("fs_clean_result_begin", 0);
	}
	
	public void markCleanResultBegin(){
		Editor editor = this.prefs.edit();
		editor.putLong("fs_clean_result_begin", System.currentTimeMillis());
		editor.commit();
		
	}	
	
	
	
	
	////////////////////////////////// 内存清理页
	public long getMemoryCleanShowTime(){
		// Memory-clean keys carry a key_full_screen prefix but are independent of the
		// fs_show_time, fs_show_count and fs_begin full-screen keys above.
		return this.prefs.getLong("key_full_screen_memory_clean_show_time", 0);
	}
	
	/**
	 * 设置广告展示时间
	 * @param date
	 */
	public void setMemoryCleanShowTime(long date){
		Editor editor = this.prefs.edit();
		editor.putLong("key_full_screen_memory_clean_show_time", date);
		editor.commit();
	}
	
	public int getMemoryCleanShowCount(){
		return this.prefs.getInt("key_full_screen_memory_clean_show_count", 0);
	}
	
	public void setMemoryCleanShowCount(int count){
		Editor editor = this.prefs.edit();
		editor.putInt("key_full_screen_memory_clean_show_count", count);
		editor.commit();
		
	}
	
	public long getMemoryCleanBeginTime(){
		return this.prefs.getLong("key_full_screen_memory_clean_begin", 0);
	}
	
	public void markMemoryCleanBegin(){
		Editor editor = this.prefs.edit();
		editor.putLong("key_full_screen_memory_clean_begin", System.currentTimeMillis());
		editor.commit();
		
	}	
	
	/**
	 * Smart cool keeps only a last-show time; it has no count or begin key.
	 */
	public long getSmartCoolShowTime(){
		return this.prefs.getLong("key_smart_cool_ad_show_time", 0);
	}

	public void setSmartCoolShowTime(long time){
		Editor editor = this.prefs.edit();
		editor.putLong("key_smart_cool_ad_show_time", time);
		editor.commit();
	}
	
	/**
	 * Hand-line values live under key_hand_line keys. getHandLineAdSwitch below is a separate flag
	 * that these methods never consult.
	 */
	public long getHandLineShowTime(){
		return this.prefs.getLong("key_hand_line_ad_show_time", 0);
	}

	public void setHandLineShowTime(long time){
		Editor editor = this.prefs.edit();
		editor.putLong("key_hand_line_ad_show_time", time);
		editor.commit();
	}
	
	public int getHandLineShowCount(){
		return this.prefs.getInt("key_hand_line_show_count", 0);
	}

	public void setHandLineShowCount(int time){
		Editor editor = this.prefs.edit();
		editor.putInt("key_hand_line_show_count", time);
		editor.commit();
	}
	
	public long getHandLineBeginTime(){
		return this.prefs.getLong("key_hand_line_begin", 0);
	}

	public void markHandLineBegin(){
		Editor editor = this.prefs.edit();
		editor.putLong("key_hand_line_begin", System.currentTimeMillis());
		editor.commit();
	}
	
	
	/**
	 * Smart-monitor and uninstall keys share the key_smart_monitor prefix but are distinct
	 * entries, so marking one group's begin leaves the other's untouched.
	 */
	public long getSmartMonitorShowTime(){
		return this.prefs.getLong("key_smart_monitor_ad_show_time", 0);
	}

	public void setSmartMonitorShowTime(long time){
		Editor editor = this.prefs.edit();
		editor.putLong("key_smart_monitor_ad_show_time", time);
		editor.commit();
	}
	
	public int getSmartMonitorShowCount(){
		return this.prefs.getInt("key_smart_monitor_show_count", 0);
	}

	public void setSmartMonitorShowCount(int count){
		Editor editor = this.prefs.edit();
		editor.putInt("key_smart_monitor_show_count", count);
		editor.commit();
	}
	
	public long getSmartMonitorBeginTime(){
		return this.prefs.getLong("key_smart_monitor_begin", 0);
	}

	public void markSmartMonitorBegin(){
		Editor editor = this.prefs.edit();
		editor.putLong("key_smart_monitor_begin", System.currentTimeMillis());
		editor.commit();
	}
	
		
	public long getUninstallAdShowTime(){
		return this.prefs.getLong("key_smart_monitor_uninstall_ad_show_time", 0);
	}

	public void setUninstallAdShowTime(long time){
		Editor editor = this.prefs.edit();
		editor.putLong("key_smart_monitor_uninstall_ad_show_time", time);
		editor.commit();
	}
	
	public int getUninstallShowCount(){
		return this.prefs.getInt("key_smart_monitor_uninstall_show_count", 0);
	}

	public void setUninstallShowCount(int count){
		Editor editor = this.prefs.edit();
		editor.putInt("key_smart_monitor_uninstall_show_count", count);
		editor.commit();
	}
	
	public long getUninstallBeginTime(){
		return this.prefs.getLong("key_smart_monitor_uninstall_begin", 0);
	}

	public void markUninstallBegin(){
		Editor editor = this.prefs.edit();
		editor.putLong("key_smart_monitor_uninstall_begin", System.currentTimeMillis());
		editor.commit();
	}
	
	//swipe
	public long getSwipeReplaceShowTime(){
		return this.prefs.getLong("fs_swipe_replace_show_time", 0);
	}

	public void setSwipeReplaceShowTime(long time){
		Editor editor = this.prefs.edit();
		editor.putLong("fs_swipe_replace_show_time", time);
		editor.commit();
	}
	
	
	public int getSwipeReplaceShowCount(){
		return this.prefs.getInt("fs_swipe_replace_show_count", 0);
	}

	public void setSwipeReplaceShowCount(int time){
		Editor editor = this.prefs.edit();
		editor.putInt("fs_swipe_replace_show_count", time);
		editor.commit();
	}
	
	public long getSwipeReplaceBeginTime(){
		return this.prefs.getLong("fs_swipe_replace_begin", 0);
	}

	public void markSwipeReplaceBegin(){
		Editor editor = this.prefs.edit();
		editor.putLong("fs_swipe_replace_begin", System.currentTimeMillis());
		editor.commit();
	}
	
	public long getReportShowTime(String suffix){
		// The suffix is appended directly to the base key, so each suffix gets its own time, count
		// and begin. An empty suffix uses the bare base key, and a null suffix appends the text
		// "null".
		return this.prefs.getLong("com_report_show_time"+suffix, 0);
	}

	public void setReportShowTime(long time, String suffix){
		Editor editor = this.prefs.edit();
		// A getter and its setter must be given the same suffix string. Otherwise the read lands
		// on a different key and returns 0.
		editor.putLong("com_report_show_time"+suffix, time);
		editor.commit();
	}
	
	public int getReportShowCount(String suffix){
		// Stored as an int, so if another type was ever put under this key, getInt throws
		// ClassCastException.
		return this.prefs.getInt("com_report_show_count"+suffix, 0);
	}

	public void setReportShowCount(int count, String suffix){
		Editor editor = this.prefs.edit();
		editor.putInt("com_report_show_count"+suffix, count);
		editor.commit();
	}
	
	public long getReportBeginTime(String suffix){
		return this.prefs.getLong("com_report_begin"+suffix, 0);
	}

	/**
	 * Marks only the begin key for this suffix; the count under the same suffix keeps its value.
	 */
	public void markReportBegin(String suffix){
		Editor editor = this.prefs.edit();
		editor.putLong("com_report_begin"+suffix, System.currentTimeMillis());
		editor.commit();
	}
	
	//------------------------------------------充电
	public long getChargingFuncClickTime(){
		return this.prefs.getLong("key_smart_charging_func_click_time", 0);
	}
	
	public void setChargingFuncClickTime(long time){
		// apply updates the in-memory values at once and writes to disk in the background. Unlike
		// commit, it reports no success or failure.
		prefs.edit().putLong("key_smart_charging_func_click_time", time).apply();
	}
	
	//--------------------------------------------广告屏蔽开关
	public void setFullScreenAdSwitch(boolean open){
		// When unset, each switch falls back to a fixed default: true for full screen, hand line
		// and swipe, and false for smart cool.
		prefs.edit().putBoolean("key_full_screen_ad_switch", open).apply();
	}
	
	public boolean getFullScreenAdSwitch(){
		return prefs.getBoolean("key_full_screen_ad_switch", true);
	}


	public void setSmartCoolAdSwitch(boolean open){
		prefs.edit().putBoolean("key_smart_cool_ad_switch", open).apply();
	}
	
	public boolean getSmartCoolAdSwitch(){
		// Unlike the other three switches, this one defaults to false, so it reads off until a
		// value is saved.
		return prefs.getBoolean("key_smart_cool_ad_switch", false);
	}
	
	
	public void setHandLineAdSwitch(boolean open){
		prefs.edit().putBoolean("key_hand_line_ad_switch", open).apply();
	}
	
	public boolean getHandLineAdSwitch(){
		return prefs.getBoolean("key_hand_line_ad_switch", true);
	}
	
	public void setSwipeAdSwitch(boolean open){
		prefs.edit().putBoolean("key_swipe_ad_switch", open).apply();
	}
	
	public boolean getSwipeAdSwitch(){
		return prefs.getBoolean("key_swipe_ad_switch", true);
	}
	
	
}
