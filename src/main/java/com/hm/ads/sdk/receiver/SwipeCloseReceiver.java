package com.hm.ads.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hm.ads.sdk.ResourceIds;
import com.hm.base.android.mob.AMApplication;

/**
 * Only the "com.elvodex.CLOSE_EMPTY" action is forwarded, as a UI message; other actions are
 * ignored.
 */
public class SwipeCloseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if ("com.elvodex.CLOSE_EMPTY".equals(intent.getAction())) {
				AMApplication.getInstance().sendEmptyMessage(ResourceIds.UiIds.msg_receive_swipe_close);
			}
		}
	}
}
