package com.hm.base.android.mob;

import android.os.AsyncTask;

/**
 * Background work with its result delivered on the main thread.
 */
public abstract class AsyncTaskRunner extends AsyncTask<Object, Object, Object> {
}
