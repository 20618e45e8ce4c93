/*
 * Takes the CacheEntry produced by the reinstall-check task and stores it on the module registered
 * as "adtools_module". It then posts msg_receive_reinstall_check_info through the application's
 * message handler. The entry is stored before the message is posted, so a receiver of that message
 * can already read it from the module.
 */
package com.hm.adtools.handler;

import android.os.Message;

import com.hm.adtools.AdToolsModule;
import com.hm.adtools.AdToolsResources;
import com.hm.adtools.model.CacheEntry;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.DefaultTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;

public class ReInstallCheckHandler extends DefaultTask{

	public ReInstallCheckHandler(AMApplication application, TaskCallback callback) {
		super(application, callback);
	}

	@Override
	public void doWork(TaskResult resultValues) {
		CacheEntry cacheEntry  = (CacheEntry) resultValues.getResult();
		AdToolsModule module = (AdToolsModule)application.getModule("adtools_module");
		module.setCacheEntry(cacheEntry);
		notifyReInstallCheck();
	}
	
	public void notifyReInstallCheck(){
		Message msg = new Message();
		msg.what = AdToolsResources.MessageIds.msg_receive_reinstall_check_info;
		application.sendMessage(msg);
	}
}
