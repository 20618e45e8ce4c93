/*
 * Hands out one mark per task type, created on first request and kept in the inherited marks map
 * under the mark class's simple name. Every later call therefore returns the same mark, so
 * TaskRunner.isRunning in AdToolsTaskFactory can match a task already under way.
 */
package com.hm.adtools.task;

import com.hm.adtools.task.mark.LoadTrueUserTaskMark;
import com.hm.adtools.task.mark.ReInstallCheckTaskMark;
import com.hm.base.android.mob.task.TaskMarkCache;

public class AdToolsTaskMarks extends TaskMarkCache{
	public LoadTrueUserTaskMark getLoadTrueUserTaskMark(){
		String name = LoadTrueUserTaskMark.class.getSimpleName();
		LoadTrueUserTaskMark mark = (LoadTrueUserTaskMark)marks.get(name);
		if(mark==null){
			mark = new LoadTrueUserTaskMark();
			marks.put(name, mark);
		}
		return mark;
	}
	public ReInstallCheckTaskMark getReInstallCheckTaskMark(){
		String name = ReInstallCheckTaskMark.class.getSimpleName();
		ReInstallCheckTaskMark mark = (ReInstallCheckTaskMark)marks.get(name);
		if(mark==null){
			mark = new ReInstallCheckTaskMark();
			marks.put(name, mark);
		}
		return mark;
	}
}
