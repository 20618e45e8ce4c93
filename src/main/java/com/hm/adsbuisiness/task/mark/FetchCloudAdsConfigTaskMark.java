package com.hm.adsbuisiness.task.mark;

import com.hm.base.android.mob.task.mark.ATaskMark;

/**
 * Empty marker. Its simple name is its AdsTaskMarks key.
 */
public class FetchCloudAdsConfigTaskMark extends ATaskMark {
}
