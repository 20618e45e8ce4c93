/*
 * Stores the ad config JSON from the finished task result in the ads module's preferences. The
 * result must be a String or the cast throws, and the module must be registered as "ads_module".
 */
package com.hm.adsbuisiness.worker;

import com.hm.adsbuisiness.AdsModule;
import com.hm.adsbuisiness.storage.AdsPreferences;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.DefaultTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;

public class AdConfigTask extends DefaultTask {

	public AdConfigTask(AMApplication application, TaskCallback callback) {
		super(application, callback);
	}

	@Override
	public void doWork(TaskResult taskResult) {
		String adCfgJson = (String) taskResult.getResult();
		AdsPreferences adsPrefs = ((AdsModule) application
				.getModule("ads_module")).getAdsPreferences();
		adsPrefs.saveConfig(adCfgJson);
	}
}
