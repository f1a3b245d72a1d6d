package com.zenrirex.util;

import android.os.AsyncTask;

/**
 * AsyncTask started on the thread pool, so tasks run in parallel rather than one at a time.
 * Raw subclasses cast params to a typed array in doInBackground, so callers must pass one,
 * e.g. executeTask(new Void[]{null}).
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Must be called on the main thread. Returns this task.
     */
    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> executeTask(Params... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        return this;
    }
}
