/*
 * Performs one blocking HTTP call through a supplied OkHttpClient and turns the result into the
 * ApiResponse subclass that createResponse provides. execute checks connectivity, builds the
 * request from the method, parameters and added headers, reads the body as a string, hands it to
 * parseResponse and attaches the first exception it met to the result. executeAsync runs the same
 * execute off the caller's thread through ApiTask and delivers the result to a callback.
 */
package com.zenrirex.network.legacy;

import android.content.Context;
import android.util.Log;

import com.zenrirex.util.Logger;
import com.zenrirex.util.StringUtils;

import java.net.UnknownHostException;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class LegacyApiClient {

    /**
     * Shared by every instance and used only to number log lines; it stops growing at
     * Integer.MAX_VALUE instead of wrapping to a negative value.
     */
    private static int requestCount = 0;
    private final Context context;
    private final OkHttpClient client;
    private final String url;
    private final RequestParams params;
    private final HttpMethod method;
    /**
     * Created on the first addHeader call; while it is null, no extra headers are added.
     */
    private HashMap<String, String> headers;
    private final boolean logResponses;

    /**
     * Defaults to POST without logging response bodies.
     */
    public LegacyApiClient(Context context, OkHttpClient client, String url, RequestParams params) {
        this(context, client, url, params, HttpMethod.POST);
    }

    public LegacyApiClient(Context context, OkHttpClient client, String url, RequestParams params, HttpMethod method) {
        this(context, client, url, params, method, false);
    }

    public LegacyApiClient(Context context, OkHttpClient client, String url, RequestParams params, HttpMethod method, boolean logResponses) {
        this.context = context;
        this.client = client;
        this.url = url;
        this.params = params;
        this.method = method;
        this.logResponses = logResponses;
    }

    /**
     * Runs on the calling thread and blocks until the call completes or fails. Because of the
     * unchecked cast, T must match what createResponse returns, or the caller gets a
     * ClassCastException.
     */
    public <T extends ApiResponse> T execute() {
        Exception hitException = null;
        ApiResponse response = createResponse();
        String rawResponse = null;

        if (requestCount < Integer.MAX_VALUE) {
            requestCount++;
        }
        String logPrefix = "[" + requestCount + "] ";

        // Without connectivity no request is built: the response gets a NoInternetException and
        // parseResponse is never called, so rawResponse stays null.
        if (!StringUtils.isNetworkAvailable(context)) {
            hitException = new NoInternetException(this);

        } else {
            Request.Builder requestBuilder = new Request.Builder()
                    .url(this.url);

            // set params
            String methodString = "";
            switch (method) {
                case GET:
                    methodString = "GET";
                    if (this.params != null) {
                        // GET sends the parameters as a query string appended to the URL instead
                        // of as a body.
                        requestBuilder.url(this.params.toUrl(this.url));
                        requestBuilder.get();
                    }
                    break;
                case PUT:
                    methodString = "PUT";
                    if (this.params != null) {
                        requestBuilder.put(this.params.toRequestBody());
                    }
                    break;
                case DELETE:
                    methodString = "DELETE";
                    if (this.params != null) {
                        requestBuilder.delete(this.params.toRequestBody());
                    }
                    break;
                case POST:
                default:
                    methodString = "POST";
                    if (this.params != null) {
                        requestBuilder.post(this.params.toRequestBody());
                    }
                    break;
            }

            // set headers
            if (headers != null) {
                // Headers are added in HashMap iteration order, which need not be the order in
                // which they were added.
                for (String key : headers.keySet()) {
                    requestBuilder.addHeader(key, headers.get(key));
                }
            }

            Request request = requestBuilder.build();

            if (Logger.getLogLevel() >= Log.DEBUG) {
                String paramsString = null;
                if (this.params != null) {
                    paramsString = this.params.toString();
                }

                Logger.debug("LegacyApiClient", logPrefix + methodString + ": " + request.url() + " : " + paramsString);
            }

            try {
                // OkHttp does not throw for error status codes, so a 4xx or 5xx body is read and
                // parsed like a success.
                Response jsonResponse = client.newCall(request).execute();
                ResponseBody responseBody = jsonResponse.body();
                if (responseBody != null) {
                    rawResponse = responseBody.string();

                    if (Logger.getLogLevel() >= Log.DEBUG) {
                        if (logResponses) {
                            Logger.debug("LegacyApiClient", logPrefix + "Response: " + rawResponse);
                        } else {
                            Logger.debug("LegacyApiClient", logPrefix + "Got Response");
                        }
                    }
                }
            } catch (Exception e) {
                hitException = e;
                Logger.info("LegacyApiClient", logPrefix + "Request as string failed");
            }

            // parseResponse runs even after a failed call, and then it receives null. A parse
            // failure is kept only when no earlier exception exists, so a network error outranks
            // the parse error it causes.
            try {
                response.parseResponse(rawResponse);
            } catch (Exception e) {
                if (hitException == null) {
                    hitException = e;
                }

                Logger.warn("LegacyApiClient", logPrefix + "Parse response failed", e);
            }
        }

        if (hitException != null) {
            Logger.debug("LegacyApiClient", logPrefix + "hitException String: " + describeError(hitException));
            Logger.error("LegacyApiClient", logPrefix + "hitException: " + hitException.getMessage(), hitException, false);
        }

        if (rawResponse == null) {
            Logger.info("LegacyApiClient", logPrefix + "Null raw response");
        }

        if (response == null) {
            Logger.info("LegacyApiClient", logPrefix + "Null Response");
        }

        // If createResponse returned null, null is returned and the error is only logged.
        if (response != null && hitException != null) {
            response.setError(hitException);
        }

        return (T) response;
    }

    public <T extends ApiResponse> void executeAsync(ResponseCallback<T> callback) {
        // ApiTask calls execute in doInBackground and hands the result to the callback in
        // onPostExecute.
        new ApiTask(this, callback).executeTask(new Void[]{null});
    }

    protected abstract ApiResponse createResponse();

    /**
     * Walks the cause chain until a known type matches. For example, an IOException wrapping
     * UnknownHostException yields Could Not Connect to Server, while a chain with no match returns
     * null.
     */
    String describeError(Throwable hitException) {
        String defaultDescription = null;

        if (hitException instanceof NoInternetException) {
            defaultDescription = "No Internet Connection Found";
        } else if (hitException instanceof UnknownHostException) {
            defaultDescription = "Could Not Connect to Server";
        }

        if (defaultDescription == null && hitException.getCause() != null) {
            return describeError(hitException.getCause());
        }

        return defaultDescription;
    }

    /**
     * Adding the same key again replaces its earlier value, since headers is a map.
     */
    public void addHeader(String key, String header) {
        if (headers == null) {
            headers = new HashMap<>();
        }

        headers.put(key, header);
    }
}
