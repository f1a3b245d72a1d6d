package com.lorlazo.app.api;

import android.content.Context;

import com.zenrirex.network.legacy.ApiResponse;
import com.zenrirex.network.legacy.LegacyApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's JSON answer; a non-empty "error" in it is the message to show.
 */
public class ServerResponse extends ApiResponse {
    private JSONObject json;

    public ServerResponse(LegacyApiClient client) {
        super(client);
    }

    @Override
    public void parseResponse(String responseString) {
        if (responseString != null) {
            try {
                json = new JSONObject(responseString);
            } catch (JSONException e) {
                setError(e);
            }
        }
    }

    public JSONObject getJson() {
        return json;
    }

    private String getServerError() {
        String error = json != null ? json.optString("error", null) : null;
        return error != null && error.length() > 0 ? error : null;
    }

    @Override
    public boolean hasError() {
        return super.hasError() || json == null || getServerError() != null;
    }

    @Override
    public String getErrorMessage(Context context) {
        String error = getServerError();
        return error != null ? error : super.getErrorMessage(context);
    }
}
