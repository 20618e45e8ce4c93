package com.hm.adsbuisiness;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.hm.adsbuisiness.service.AdsServiceFactory;
import com.hm.adsbuisiness.state.AdListState;
import com.hm.adsbuisiness.storage.AdsPreferences;
import com.hm.adsbuisiness.task.AdsTaskFactory;
import com.hm.adsbuisiness.task.AdsTaskMarks;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.BaseModule;

/**
 * Ads module in the application's module lifecycle. Only onCreate does any work; onReady, onPrepare,
 * onHandleMessage and clearCache are empty.
 */
public class AdsModule extends BaseModule {

	private AdsServiceFactory serviceFactory;

	private boolean initialized = false;

	private boolean facebookInstalled;

	public AdsModule(AMApplication application, String settingsFileName) {
		super(application, settingsFileName);
	}

	/**
	 * initialized is set only here; onCreate does not set it.
	 */
	public void markInitialized() {
		this.initialized = true;
	}
	public boolean isInitialized(){
		return initialized;
	}
	
	public boolean isFacebookInstalled(){
		return facebookInstalled;
	}
	@Override
	protected void onCreate() throws Exception {
		// getAdsPreferences, setChannel and the other accessors dereference serviceFactory, so they throw
		// NullPointerException if called before onCreate.
		serviceFactory = new AdsServiceFactory(application,this);
		// Checked once at init; installing or removing the Facebook app later is not reflected.
		facebookInstalled = hasFacebookApp(application);
	}

	@Override
	protected void onReady() throws Exception {

	}

	@Override
	protected void onHandleMessage(Message message) {

	}

	@Override
	public void clearCache() {

	}

	@Override
	protected void onPrepare() throws Exception {

	}

	/**
	 * @return the serviceFactory
	 */
	public AdsServiceFactory getServiceFactory() {
		return serviceFactory;
	}

	public AdsPreferences getAdsPreferences() {
		return serviceFactory.getAdsPreferences();
	}

	public AdsTaskMarks getTaskMarks() {
		return getServiceFactory().getTaskMarks();
	}

	public AdsTaskFactory getTaskFactory() {
		return getServiceFactory().getTaskFactory();
	}

	public void setChannel(String channel) {
		serviceFactory.getAdsService().setChannel(channel);
	}

	public AdListState getAdListState() {
		return getServiceFactory().getAdListState();
	}
	
	/**
	 * NameNotFoundException means the package is not installed.
	 */
	public static boolean hasFacebookApp(Context context) {
	    PackageInfo info;
	    try {
	        info = context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
	    } catch (PackageManager.NameNotFoundException e) {
	        info = null;
	    }
		return info != null;
	}
}
