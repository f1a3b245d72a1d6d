/*
 * Assembles an OkHttpClient for the app. setCredentials can install BasicAuthenticator, then build
 * adds a disk response cache, app headers, debug-only logging and recording, a tagged interceptor
 * and fixed timeouts. All settings go into one OkHttpClient.Builder created in the constructor, so
 * setCredentials must be called before build to reach the returned client.
 */
package com.zenrirex.network;

import android.content.Context;
import android.util.Log;

import com.zenrirex.util.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ClientBuilder {

    private Context context;
    private String tag;
    private boolean cacheEnabled;
    private HttpLoggingInterceptor.Level logLevel;

    int apiVersion;
    private OkHttpClient.Builder builder;

    public ClientBuilder(Context context, String tag, int apiVersion) {
        this.context = context;
        this.tag = tag;
        this.apiVersion = apiVersion;
        cacheEnabled = true;
        logLevel = HttpLoggingInterceptor.Level.BASIC;
        builder = new OkHttpClient.Builder();
    }

    /**
     * Both values must be non-null; otherwise the call does nothing and the client gets no
     * authenticator.
     */
    public ClientBuilder setCredentials(String username, String password) {
        if (username != null && password != null) {
            builder.authenticator(new BasicAuthenticator(this, username, password));
        }

        return this;
    }

    public OkHttpClient build() {
        Cache cache = null;

        if (cacheEnabled) {
            // Responses are cached in a responses folder inside the app cache directory, capped at
            // 10 MiB; if creating the cache throws, the client is built without one.
            File responseCacheDirectory = new File(context.getCacheDir(), "responses");
            try {
                int cacheSize = 10 * 1024 * 1024; // 10 MiB
                cache = new Cache(responseCacheDirectory, cacheSize);
            } catch (Exception e) {
                Logger.warn(tag, "Could not create http cache", e);
            }
            if (cache != null) {
                builder.cache(cache);
            }
        }

        // Application interceptors run in the order they are added, so the logger and recorder see
        // requests that already carry these headers.
        builder.interceptors().add(new HeadersInterceptor(this));
        if (Logger.getLogLevel() >= Log.DEBUG) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(logLevel);
            builder.interceptors().add(logging);

            builder.interceptors().add(new RecordingInterceptor());
        }
        builder.interceptors().add(new TaggedInterceptor(tag));

        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);

        return builder.build();
    }

}
