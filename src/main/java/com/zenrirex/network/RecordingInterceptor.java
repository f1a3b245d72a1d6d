/*
 * Passes each request to RequestRecorder, then forwards it unchanged. Constructing one restarts
 * the shared collection and drops earlier entries. Both steps are skipped at log level 0.
 */
package com.zenrirex.network;

import com.zenrirex.util.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RecordingInterceptor implements Interceptor {

    public RecordingInterceptor() {
        if (Logger.getLogLevel() > 0) {
            RequestRecorder.initCollection();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (Logger.getLogLevel() > 0) {
            RequestRecorder.recordRequest(chain);
        }

        return chain.proceed(chain.request());
    }

}
