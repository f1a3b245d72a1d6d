package com.lorlazo.app.api;

import com.zenrirex.network.legacy.LegacyApiClient;

import org.json.JSONObject;

/**
 * A server answer that carries its payload under "data".
 */
public class ApiResponse extends ServerResponse {
    public ApiResponse(LegacyApiClient client) {
        super(client);
    }

    public JSONObject getData() {
        return getJson() != null ? getJson().optJSONObject("data") : null;
    }
}
