/*
 * Binds LegacyApiClient requests to ApiResponseParser, so every response this loader receives is
 * parsed by that class.
 */
package com.zenrirex.siddurlib.api;

import android.content.Context;

import com.zenrirex.network.legacy.ApiResponse;
import com.zenrirex.network.legacy.LegacyApiClient;
import com.zenrirex.network.legacy.RequestParams;

import okhttp3.OkHttpClient;

public class ApiLoader extends LegacyApiClient {
    public ApiLoader(Context context, OkHttpClient okHttpClient, String url, RequestParams params) {
        super(context, okHttpClient, url, params);
    }

    @Override
    protected ApiResponse createResponse() {
        // Passing this gives the parser a typed link back to its loader.
        return new ApiResponseParser(this);
    }
}
