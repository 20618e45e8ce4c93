/*
 * Hands out one shared task mark per task kind. Each mark is created on first use and cached under
 * its class's simple name, so repeated calls return the same instance and the running-task check
 * in AdsTaskFactory can match them.
 */
package com.hm.adsbuisiness.task;

import com.hm.adsbuisiness.task.mark.FetchCloudAdsConfigTaskMark;
import com.hm.adsbuisiness.task.mark.LoadAdsConfigTaskMark;
import com.hm.base.android.mob.task.TaskMarkCache;

public class AdsTaskMarks extends TaskMarkCache {
    /**
     * 解析缓存的广告列表到model并过滤
     */
    public LoadAdsConfigTaskMark loadAdsConfigMark() {
        final String markName = LoadAdsConfigTaskMark.class.getSimpleName();
        // The cast relies on nothing else being stored under this name in the shared marks cache.
        LoadAdsConfigTaskMark mark = (LoadAdsConfigTaskMark) marks.get(markName);
        if (mark == null) {
            mark = new LoadAdsConfigTaskMark();
            marks.put(markName, mark);
        }
        return mark;
    }

    /**
     * 从云端获取广告配置
     */
    public FetchCloudAdsConfigTaskMark fetchCloudAdsConfigMark() {
        final String markName = FetchCloudAdsConfigTaskMark.class.getSimpleName();
        FetchCloudAdsConfigTaskMark mark = (FetchCloudAdsConfigTaskMark) marks.get(markName);
        if (mark == null) {
            mark = new FetchCloudAdsConfigTaskMark();
            marks.put(markName, mark);
        }
        return mark;
    }

}
