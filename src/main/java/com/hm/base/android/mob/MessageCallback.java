package com.hm.base.android.mob;

import android.os.Message;

/**
 * Receives every app message that AMApplication routes, in registration order.
 */
public interface MessageCallback {

    /**
     * Gets every routed message whatever its what; implementations filter themselves.
     */
    void handleMessage(Message msg);
}
