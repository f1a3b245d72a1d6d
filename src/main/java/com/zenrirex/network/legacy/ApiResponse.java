/*
 * Base for parsed API results: subclasses fill themselves in from the raw body in parseResponse,
 * and LegacyApiClient.execute attaches any failure with setError.
 */
package com.zenrirex.network.legacy;

import android.content.Context;

public abstract class ApiResponse {

    final LegacyApiClient client;
    private Exception error;

    public ApiResponse(LegacyApiClient client) {
        this.client = client;
    }

    public abstract void parseResponse(String responseString);

    public boolean hasError() {
        return error != null;
    }

    /**
     * The Context argument is unused; the text comes from describeError and is null for errors it
     * does not recognise.
     */
    public String getErrorMessage(Context context) {
        if (error != null) {
            return client.describeError(error);
        } else {
            return null;
        }
    }

    public void setError(Exception error) {
        this.error = error;
    }
}
