package com.lorlazo.app.api;

import android.content.Context;
import android.webkit.CookieManager;

import com.lorlazo.app.MyApplication;
import com.zenrirex.network.ClientBuilder;
import com.zenrirex.network.legacy.HttpMethod;
import com.zenrirex.network.legacy.LegacyApiClient;
import com.zenrirex.network.legacy.RequestParams;

import okhttp3.OkHttpClient;

/**
 * The congregation's API, under the site's base URL. Its session cookie is the web pages' own.
 */
public class ApiClient extends LegacyApiClient {
    private static OkHttpClient httpClient;

    ApiClient(Context context, String path, RequestParams params, HttpMethod method) {
        super(context, getHttpClient(context), MyApplication.getAppConfig(context).site.baseUrl + path, params, method);
        addHeader("X-SC-APP-ID", "YOUR_APP_ID");
    }

    static synchronized OkHttpClient getHttpClient(Context context) {
        if (httpClient == null) {
            httpClient = new ClientBuilder(context.getApplicationContext(), "ApiClient", 1).build()
                    .newBuilder().cookieJar(new SessionCookieJar()).build();
        }
        return httpClient;
    }

    @Override
    protected ApiResponse createResponse() {
        return new ApiResponse(this);
    }

    private static ApiClient post(Context context, String path, RequestParams params) {
        return new ApiClient(context, path, params, HttpMethod.POST);
    }

    public static ApiClient fetchSettings(Context context) {
        return new ApiClient(context, "api/settings", null, HttpMethod.GET);
    }

    public static ApiClient notificationOpened(Context context, String uuid, String url) {
        RequestParams params = new RequestParams();
        params.putString("uuid", uuid);
        params.putString("url", url);
        return post(context, "api/notification_opened", params);
    }

    public static ApiClient markRead(Context context, String uuid, String url) {
        RequestParams params = new RequestParams();
        params.putString("uuid", uuid);
        params.putString("url", url);
        return post(context, "api/notification_read", params);
    }

    /**
     * @param inside whether the device is now inside the beacon's region
     */
    public static ApiClient registerBeacon(Context context, String uuid, String major, String minor, String name, Double distance, Integer rssi, boolean inside) {
        RequestParams params = new RequestParams();
        params.putString("uuid", uuid);
        params.putString("major", major);
        params.putString("minor", minor);
        params.putString("name", name);
        if (distance != null) params.putDouble("distance", distance);
        if (rssi != null) params.putInt("rssi", rssi);
        params.putString("inside", inside ? "Y" : "N");
        return post(context, "api/beacon", params);
    }

    public static ApiClient facebookLogin(Context context, String accessToken) {
        RequestParams params = new RequestParams();
        params.putString("access_token", accessToken);
        return post(context, "api/facebook_login", params);
    }

    /**
     * Registers the device's push token.
     */
    public static ApiClient registerPushToken(Context context, String pushToken) {
        RequestParams params = new RequestParams();
        params.putString("token", pushToken);
        params.putString("platform", "android");
        return post(context, "api/push_token", params);
    }

    /**
     * Stores the session key as the site's session cookie, for the API and the web pages alike.
     * @param secure whether the cookie goes over https only
     */
    public static void saveSession(Context context, String key, boolean secure) {
        if (key != null) {
            CookieManager.getInstance().setCookie(MyApplication.getAppConfig(context).site.baseUrl,
                    SESSION_COOKIE + "=" + key + "; path=/" + (secure ? "; secure" : ""));
        }
    }

    public static final String SESSION_COOKIE = "SESSION";
}
