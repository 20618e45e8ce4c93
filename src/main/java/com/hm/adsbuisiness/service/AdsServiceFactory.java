/*
 * Creates the ads module's shared objects on request. createInstance maps each listed class to a
 * constructor call and hands any other class to the InstanceProvider base, and the typed getters
 * route through getInstance. Dependencies are resolved through those same getters, so asking for
 * the task factory first obtains the cloud ads service, which in turn obtains the plain ads
 * service.
 */
package com.hm.adsbuisiness.service;

import com.hm.adsbuisiness.AdsModule;
import com.hm.adsbuisiness.state.AdListState;
import com.hm.adsbuisiness.storage.AdsPreferences;
import com.hm.adsbuisiness.task.AdsTaskFactory;
import com.hm.adsbuisiness.task.AdsTaskMarks;
import com.hm.adsbuisiness.service.impl.AdsRequestFactory;
import com.hm.adsbuisiness.service.impl.AdsServiceImpl;
import com.hm.adsbuisiness.service.impl.CloudAdsServiceImpl;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.InstanceProvider;

public class AdsServiceFactory extends InstanceProvider {
	
	private AdsModule adsModule;

	public AdsServiceFactory(AMApplication application, AdsModule adsModule) {
		super(application);
		this.adsModule = adsModule;
	}

	/**
	 * The unchecked casts hold because each branch builds exactly the class it compared against.
	 * The alias is only passed on for classes not listed here.
	 */
	@Override
	protected <T> T createInstance(Class<T> clazz, String alias) {
		if (clazz == AdsPreferences.class) {
			return (T) (new AdsPreferences(application));
		} else if (clazz == AdsTaskMarks.class) {
			return (T) (new AdsTaskMarks());
		} else if (clazz == AdListState.class) {
			return (T) (new AdListState());
		} else if (clazz == AdsTaskFactory.class) {
			return (T) (new AdsTaskFactory(application, getCloudAdsService(), adsModule));
		} else if (clazz == CloudAdsServiceImpl.class) {
			return (T) (new CloudAdsServiceImpl(getAdsService(), application, adsModule));
		} else if (clazz == AdsServiceImpl.class) {
			// Each AdsServiceImpl built here gets its own new AdsRequestFactory.
			return (T) (new AdsServiceImpl(application, new AdsRequestFactory()));
		}
		return super.createInstance(clazz, alias);
	}
	
	public AdsPreferences getAdsPreferences() {
		return getInstance(AdsPreferences.class);
	}
	
	public AdsTaskMarks getTaskMarks() {
		return getInstance(AdsTaskMarks.class);
	}
	
	public AdsTaskFactory getTaskFactory() {
		return getInstance(AdsTaskFactory.class);
	}
	
	public AdListState getAdListState() {
		return getInstance(AdListState.class);
	}
	
	public CloudAdsServiceImpl getCloudAdsService() {
		return getInstance(CloudAdsServiceImpl.class);
	}
	
	public AdsServiceImpl getAdsService() {
		return getInstance(AdsServiceImpl.class);
	}
}
