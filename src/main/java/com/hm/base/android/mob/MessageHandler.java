package com.hm.base.android.mob;

import android.os.Handler;

/**
 * A handler on the creating thread's looper that can be registered as an app message callback.
 */
public class MessageHandler extends Handler implements MessageCallback {
}
