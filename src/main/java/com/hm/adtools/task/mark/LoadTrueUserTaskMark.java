package com.hm.adtools.task.mark;

import com.hm.base.android.mob.task.mark.ATaskMark;

/**
 * Empty marker. Its simple name is its AdToolsTaskMarks key.
 */
public class LoadTrueUserTaskMark extends ATaskMark {
}
