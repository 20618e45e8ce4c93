/*
 * Starts the two adtools background tasks, each wrapping a handler that stores the result on the
 * module and posts a message. Each method first asks TaskRunner whether a task under the given
 * mark is running. If one is, the method returns what findTask locates instead of starting a
 * second task. Otherwise it creates a task with the handler and a fixed long constant, then
 * executes it on the service with no arguments.
 */
package com.hm.adtools.task;

import com.hm.adtools.AdToolsModule;
import com.hm.adtools.handler.ReInstallCheckHandler;
import com.hm.adtools.handler.TrueUserInfoHandler;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.IService;
import com.hm.base.android.mob.task.BaseTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskRunner;
import com.hm.base.android.mob.task.mark.ATaskMark;

public class AdToolsTaskFactory extends BaseTask{
	private AdToolsModule module;
	public AdToolsTaskFactory(AMApplication application, IService service, AdToolsModule module) {
		super(application, service);
		this.module = module;
	}

	public TaskRunner loadTrueUser(TaskCallback callback, ATaskMark mark){
		TaskRunner task = null;
		try{
			if(TaskRunner.isRunning(mark)){
				task = findTask(callback, mark);
			}else{
				task = newTask(new TrueUserInfoHandler(application, callback), mark, -907307338L, null);
				task.execute(service, new Object[0]);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Null when findTask or newTask throws; if only execute throws, the created task is still
		// returned.
		return task;
	}
	
	public TaskRunner checkReInstall(TaskCallback callback, ATaskMark mark){
		TaskRunner task = null;
		try{
			if(TaskRunner.isRunning(mark)){
				task = findTask(callback, mark);
			}else{
				task = newTask(new ReInstallCheckHandler(application, callback), mark, -907307339L, null);
				task.execute(service, new Object[0]);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return task;
	}

}
