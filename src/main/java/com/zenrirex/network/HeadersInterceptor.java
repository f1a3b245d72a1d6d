/*
 * Stamps every outgoing request with the app's User-Agent and with headers for app version,
 * platform, SDK level and the ClientBuilder's apiVersion.
 */
package com.zenrirex.network;

import android.os.Build;

import com.zenrirex.app.AppInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class HeadersInterceptor implements Interceptor {

    final ClientBuilder client;

    HeadersInterceptor(ClientBuilder client) {
        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Removing User-Agent first leaves exactly one such header; apiVersion is read from the
        // builder on each request rather than copied once.
        Request.Builder builder = chain.request().newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", AppInfo.userAgent)
                .addHeader("_app_version", AppInfo.versionName)
                .addHeader("_os", AppInfo.platformName)
                .addHeader("_os_version", Integer.toString(Build.VERSION.SDK_INT))
                .addHeader("_apiversion", Integer.toString(client.apiVersion));

        return chain.proceed(builder.build());
    }

}
