package com.zenrirex.network;

import android.net.TrafficStats;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tags the calling thread's sockets with the client's tag, so its traffic shows apart in the
 * network statistics.
 */
public class TaggedInterceptor implements Interceptor {
    private final int tag;

    public TaggedInterceptor(String tag) {
        this.tag = tag != null ? tag.hashCode() : 0;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        TrafficStats.setThreadStatsTag(tag);
        return chain.proceed(chain.request());
    }
}
