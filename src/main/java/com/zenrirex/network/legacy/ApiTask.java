package com.zenrirex.network.legacy;

import com.zenrirex.util.BackgroundTask;

/**
 * Runs execute through BackgroundTask and delivers the result to the callback. With a null
 * callback, the result is dropped.
 */
class ApiTask extends BackgroundTask<Void, Void, ApiResponse> {

    final LegacyApiClient client;
    final ResponseCallback callback;

    ApiTask(LegacyApiClient client, ResponseCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected ApiResponse doInBackground(Void... args) {
        return client.execute();
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
