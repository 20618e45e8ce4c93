/*
 * Extends the base mark cache with lazy getters for the CPU module's five mark types. Each getter
 * looks in the inherited marks map under the mark class's simple name. On the first call it
 * creates and stores a new mark, and on later calls it returns that same instance. Callers
 * therefore get a stable mark object to hand to the launcher's start methods.
 */
package com.hm.cpu.task;

import com.hm.cpu.task.mark.ClearCpuProcTaskMark;
import com.hm.cpu.task.mark.FetchCpuTempUseFileTaskMark;
import com.hm.cpu.task.mark.FetchCpuTempUsePercentTaskMark;
import com.hm.cpu.task.mark.RefreshCpuAppItemTaskMark;
import com.hm.cpu.task.mark.RefreshMemoryAppItemTaskMark;

public class TaskMarkCache extends com.hm.base.android.mob.task.TaskMarkCache {

	public FetchCpuTempUseFileTaskMark getFetchCpuTempUseFileTaskMark() {
		// Keys are simple class names, so two mark classes sharing a simple name would share one
		// entry and fail the cast.
		String key = FetchCpuTempUseFileTaskMark.class.getSimpleName();
		FetchCpuTempUseFileTaskMark mark = (FetchCpuTempUseFileTaskMark) marks.get(key);
		// A missing entry means this is the first request, so the mark is created and cached here.
		if (mark == null) {
			mark = new FetchCpuTempUseFileTaskMark();
			marks.put(key, mark);
		}
		return mark;
	}

	public FetchCpuTempUsePercentTaskMark getFetchCpuTempUsePercentTaskMark() {
		String key = FetchCpuTempUsePercentTaskMark.class.getSimpleName();
		FetchCpuTempUsePercentTaskMark mark = (FetchCpuTempUsePercentTaskMark) marks.get(key);
		if (mark == null) {
			mark = new FetchCpuTempUsePercentTaskMark();
			marks.put(key, mark);
		}
		return mark;
	}

	public RefreshCpuAppItemTaskMark getRefreshCpuAppItemTaskMark() {
		String key = RefreshCpuAppItemTaskMark.class.getSimpleName();
		RefreshCpuAppItemTaskMark mark = (RefreshCpuAppItemTaskMark) marks.get(key);
		if (mark == null) {
			mark = new RefreshCpuAppItemTaskMark();
			marks.put(key, mark);
		}
		return mark;
	}

	public RefreshMemoryAppItemTaskMark getRefreshMemoryAppItemTaskMark() {
		String key = RefreshMemoryAppItemTaskMark.class.getSimpleName();
		RefreshMemoryAppItemTaskMark mark = (RefreshMemoryAppItemTaskMark) marks.get(key);
		if (mark == null) {
			mark = new RefreshMemoryAppItemTaskMark();
			marks.put(key, mark);
		}
		return mark;
	}
	
	public ClearCpuProcTaskMark getClearCpuProcTaskMark() {
		String key = ClearCpuProcTaskMark.class.getSimpleName();
		ClearCpuProcTaskMark mark = (ClearCpuProcTaskMark) marks.get(key);
		if (mark == null) {
			mark = new ClearCpuProcTaskMark();
			marks.put(key, mark);
		}
		return mark;
	}
}
