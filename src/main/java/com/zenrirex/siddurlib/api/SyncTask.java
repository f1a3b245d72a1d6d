/*
 * Runs the SyncApi sync steps on a background thread through BackgroundTask, then hides the host
 * activity's progress indicator. startSync shows that indicator before executing this task. An
 * activity, when given, has to implement LocationDelegateHost for the cast in onSyncFinished.
 */
package com.zenrirex.siddurlib.api;

import android.app.Activity;
import android.content.Context;

import com.zenrirex.siddurlib.LocationDelegateHost;
import com.zenrirex.util.BackgroundTask;

final class SyncTask extends BackgroundTask {
    final Context context;
    final Activity activity;

    SyncTask(final Context context, final Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The untyped params array is cast to Void[]; startSync passes one null element.
        return runSync((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onSyncFinished((Void) result);
    }

    /**
     * Runs each sync in a fixed order; every step except the settings request blocks until its
     * server call returns.
     */
    protected Void runSync(final Void... params) {
        SyncApi.syncLifecycleEvents(context);
        SyncApi.syncLocations(context);
        SyncApi.syncMisheberachs(context);
        SyncApi.syncUserSettings(context);
        // Registers with a null push token; short_token is stored only when the reply has no
        // error.
        ApiResponseParser response = SyncApi.registerPushToken(context, null);
        if (response != null && !response.hasError()) {
            SyncApi.saveShortToken(context, response.getData().optString("short_token"));
        }
        return null;
    }

    /**
     * Runs after runSync returns; with a null activity, as when saveToken starts the sync, nothing
     * is hidden.
     */
    protected void onSyncFinished(final Void result) {
        if (activity != null) {
            ((LocationDelegateHost) activity).setShowProgress(false);
        }
    }
}
