/*
 * A vertical LinearLayout base class that lets subclasses post integer-coded messages to
 * themselves on the main thread and receive them in onMessage. The handler is created lazily and
 * holds the layout only weakly, so a message that is still queued or delayed is dropped, not
 * delivered, once the layout has been garbage-collected.
 */
package com.hm.base.android.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

import com.hm.base.android.mob.AMApplication;

import java.lang.ref.WeakReference;

public abstract class MessageLayout<App extends AMApplication> extends LinearLayout {

	public static final String TAG = MessageLayout.class.getSimpleName();

	private WeakHandler handler;

	protected App app;

	public MessageLayout(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout() {
		if (!isInEditMode()) {
			this.setOrientation(VERTICAL);
			app = (App) AMApplication.getInstance();
		}
	}

	public void onMessage(Message msg) {
	}

	public void sendMessage(int what) {
		if (handler == null) {
			handler = new WeakHandler(this);
		}
		handler.sendEmptyMessage(what);
	}

	/**
	 * Any pending message with the same code is removed first, so at most one delayed message per
	 * code stays queued. The cancel call also creates the handler when needed.
	 */
	public void sendMessageDelayed(int what, long delayMillis) {
		cancelMessage(what);
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public void cancelMessage(int what) {
		if (handler == null) {
			handler = new WeakHandler(this);
		}
		handler.removeMessages(what);
	}

	private static class WeakHandler extends Handler {

		private final WeakReference<MessageLayout> owner;

		public WeakHandler(MessageLayout owner) {
			super(Looper.getMainLooper());
			this.owner = new WeakReference<MessageLayout>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			MessageLayout owner = this.owner.get();
			if (owner != null) {
				owner.onMessage(msg);
			}
		}

	}

}
