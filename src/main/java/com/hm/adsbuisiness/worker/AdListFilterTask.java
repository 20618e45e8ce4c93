/*
 * Filters a fetched list of ad channel configs by their rollout percentage (capacity), then
 * publishes the survivors to the ads module's AdListState. Each percentage draw is saved in
 * AdsPreferences under a key from buildKey. A channel's outcome therefore stays fixed across runs
 * until its id or capacity changes. Kept caller, swipe and weather configs are also stored as
 * placements before loadAds takes the whole filtered list.
 */
package com.hm.adsbuisiness.worker;

import com.hm.adsbuisiness.AdsModule;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.model.duCaller.DuCallerPlacement;
import com.hm.adsbuisiness.ads.config.DuSwipePlacement;
import com.hm.adsbuisiness.ads.weather.WeatherAdGroup;
import com.hm.adsbuisiness.storage.AdsPreferences;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.DefaultTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdListFilterTask extends DefaultTask {

	public AdListFilterTask(AMApplication application, TaskCallback callback) {
		super(application, callback);
	}

	@Override
	public void doWork(TaskResult taskResult) {
		List<ChannelConfig> adList = (List<ChannelConfig>) taskResult
				.getResult();

		// A null result leaves AdListState unchanged.
		if (adList != null) {
			AdsModule adsModule = (AdsModule) application
					.getModule("ads_module");
			AdsPreferences adsPrefs = adsModule.getAdsPreferences();
			List<ChannelConfig> filteredAdList = new ArrayList<ChannelConfig>();

			for (ChannelConfig itemAds : adList) {
				// A capacity of zero or less always drops the channel; 100 or more always keeps
				// it.
				int grayRate = itemAds.getCapacity();
				if (grayRate > 0) {
					// 灰度功能只针对大于0的值才做判断并过滤,对于100及以上的直接检测其它过滤条件
					if (grayRate < 100) {
						// 灰度判断方法：以当前时间为种子取随机数与灰度比比较,结果按 上线时段+类名+灰度比 记录
						String idKey = buildKey(itemAds);
						if (adsPrefs.hasGrayFlag(idKey)) {
							if (!adsPrefs.isGrayEnabled(idKey)) {
								continue;
							}
						} else {
							Random rand = new Random(
									System.currentTimeMillis());
							// Only the last two digits decide. For example, randValue 4217 gives
							// 17, which keeps a channel with capacity 30 and drops one with
							// capacity 15.
							int randValue = rand.nextInt(10000);

							if (randValue % 100 < grayRate) {
								adsPrefs.setGrayFlag(idKey, true);
							} else {
								adsPrefs.setGrayFlag(idKey, false);
								continue;
							}
						}
					}
				} else {
					continue;
				}

				// Placements are set only for kept channels. If several of one type survive, the
				// last in list order wins, and nothing here clears a placement set by an earlier
				// run.
				filteredAdList.add(itemAds);
				
				// 来电广告配置
				if (itemAds instanceof DuCallerPlacement) {
					adsModule.getAdListState().setCallerPlacement((DuCallerPlacement) itemAds);
				}
				
				// 滑屏广告配置
				if (itemAds instanceof DuSwipePlacement) {
					adsModule.getAdListState().setSwipePlacement((DuSwipePlacement) itemAds);
				}
				
				// 天气广告配置
				if (itemAds instanceof WeatherAdGroup) {
					adsModule.getAdListState().setWeatherAdGroup((WeatherAdGroup) itemAds);
				}
			}

			// 广告开关列表过滤后，更新广告列表状态
			adsModule.getAdListState().loadAds(filteredAdList);
		}
	}
	
	/**
	 * For example, id T, class WeatherAdGroup and capacity 30 give "T_WeatherAdGroup_30".
	 */
	public String buildKey(ChannelConfig adInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(adInfo.getId()).append("_")
            .append(adInfo.getClass().getSimpleName()).append("_")
            .append(adInfo.getCapacity());
        return sb.toString();
    }
}
