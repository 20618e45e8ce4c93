/*
 * Receives a broadcast and, when an intent is present, reads its integer extra under the
 * notification key, defaulting to 0.
 */
package com.hm.cpu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationDeleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			int id = intent.getIntExtra("notification_name", 0);
		}
	}
}
