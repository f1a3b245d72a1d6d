/*
 * Reads a JSON wrapper with "error" and "data" keys into typed fields and answers ApiResponse's
 * error queries from them. Before a wrapper is parsed every field is null, so the getters return
 * null and hasError reports true.
 */
package com.zenrirex.siddurlib.api;

import android.content.Context;

import com.zenrirex.util.Logger;
import com.zenrirex.network.legacy.ApiResponse;
import com.zenrirex.siddurlib.StringRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseParser extends ApiResponse {

    final ApiLoader loader;

    public ApiResponseParser(ApiLoader apiLoader) {
        super(apiLoader);
        this.loader = apiLoader;
    }


    private String errorText;
    private JSONObject data;
    private JSONArray dataArray;
    private String dataString;
    private Boolean dataBoolean;

    @Override
    public void parseResponse(String json) {
        if (json != null) {
            // Parse the wrapper object from the string
            JSONObject wrapperObject = null;
            try {
                // Malformed JSON is only logged, leaving every field null.
                wrapperObject = new JSONObject(json);
            } catch (JSONException e) {
                Logger.log(e);
            }
            if (wrapperObject != null) {
                // optString yields "" for a missing key and "null" for a JSON null, so the error
                // checks reject both.
                errorText = wrapperObject.optString("error");
                // Extract JSONObject if available
                data = wrapperObject.optJSONObject("data");
                if (data == null) {
                    // Extract JSONArray if available
                    dataArray = wrapperObject.optJSONArray("data");
                    if (dataArray == null) {
                        // Extract boolean/string data
                        dataBoolean = wrapperObject.optBoolean("data");
                        dataString = wrapperObject.optString("data");
                    }
                }
            }
        }
    }

    public JSONObject getData() {
        return data;
    }

    public JSONArray getDataArray() {
        return dataArray;
    }

    @Override
    public boolean hasError() {
        // Once a wrapper parses, dataString is at least "" whenever data and dataArray are null,
        // so the second clause holds only when json was null or malformed.
        return (errorText != null && errorText.length() > 0 && !errorText.equals("null"))
                // No data was parsed
                || (data == null && dataArray == null && dataString == null);
    }

    @Override
    public String getErrorMessage(Context context) {
        String message;
        if (errorText != null && errorText.length() > 0 && !errorText.equals("null")) {
            // An "Invalid token" error becomes the localized login prompt; with no usable error
            // text the base message is used.
            if (errorText.equals("Invalid token")) {
                message = context.getString(StringRes.you_must_be_logged_in_to_use_this_feature_);
            } else {
                message = errorText;
            }
        } else {
            message = super.getErrorMessage(context);
        }
        return message;
    }
}
