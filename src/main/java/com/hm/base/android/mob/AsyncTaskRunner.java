package com.hm.base.android.mob;

import android.os.AsyncTask;

/**
 * Background work with its result delivered on the main thread.
 */
public abstract class AsyncTaskRunner extends AsyncTask<Object, Object, Object> {

    /**
     * Runs on the shared pool, so tasks and downloads run side by side rather than one at a time.
     */
    public AsyncTask<Object, Object, Object> execute() {
        // doInBackground receives an empty params array.
        return executeOnExecutor(THREAD_POOL_EXECUTOR);
    }
}
