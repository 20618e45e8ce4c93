/*
 * Takes the UserScore produced by the true-user task and stores it on the module registered as
 * "adtools_module". It then posts msg_receive_true_user_info through the application's message
 * handler. Storing comes first, so a receiver of that message can already read the score from the
 * module.
 */
package com.hm.adtools.handler;

import android.os.Message;

import com.hm.adtools.AdToolsModule;
import com.hm.adtools.AdToolsResources;
import com.hm.adtools.model.UserScore;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.DefaultTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;

public class TrueUserInfoHandler extends DefaultTask{

	public TrueUserInfoHandler(AMApplication application, TaskCallback callback) {
		super(application, callback);
	}

	@Override
	public void doWork(TaskResult resultValues) {
		UserScore userScore = (UserScore) resultValues.getResult();
		AdToolsModule module = (AdToolsModule)application.getModule("adtools_module");
		module.setUserScore(userScore);
		notifyTrueUserInfo();
	}
	
	public void notifyTrueUserInfo(){
		Message msg = new Message();
		msg.what = AdToolsResources.MessageIds.msg_receive_true_user_info;
		application.sendMessage(msg);
	}
}
