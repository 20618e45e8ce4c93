package com.hm.base.android.mob;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The keep-alive service the ads SDK starts in test mode: it only keeps the app's process running
 * and is started again if the system stops it.
 */
public class MobStateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system restart the service after killing it, calling this again
        // with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
