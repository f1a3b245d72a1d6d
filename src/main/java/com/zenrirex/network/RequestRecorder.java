/*
 * Builds a shared JSON collection from requests seen by RecordingInterceptor. initCollection
 * resets it with a fresh id. recordRequest creates the collection on first use, then adds or
 * replaces one entry per query-less URL, keeping the requests and order arrays aligned index for
 * index.
 */
package com.zenrirex.network;

import android.text.TextUtils;

import com.zenrirex.app.AppInfo;
import com.zenrirex.util.Logger;
import com.zenrirex.util.StringUtils;

import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps an in-memory JSON collection of sent requests, with one entry per URL without its query
 * string. All state is static and shared by every client, so its methods take turns.
 */
public class RequestRecorder {

    /**
     * Stamped into every recorded entry so that each entry points back to the collection it
     * belongs to.
     */
    private static String collectionId;
    public static JSONObject collection;
    /**
     * Both arrays are also stored inside collection, so appending to them changes the JSON that
     * collection exposes.
     */
    private static JSONArray requests;
    private static JSONArray order;

    /**
     * Replaces all four fields together, so calling it again drops every earlier entry; a failure
     * partway through is only logged.
     */
    static synchronized void initCollection() {
        if (Logger.getLogLevel() == 0) return;

        try {
            collectionId = UUID.randomUUID().toString();
            collection = new JSONObject();
            collection.put("id", collectionId);
            collection.put("name", AppInfo.appLabel);
            collection.put("description", "");
            collection.put("folders", new JSONArray());
            collection.put("timestamp", System.currentTimeMillis());
            collection.put("synced", false);
            collection.put("remoteLink", "");

            requests = new JSONArray();
            collection.put("requests", requests);

            order = new JSONArray();
            collection.put("order", order);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static synchronized void recordRequest(Interceptor.Chain chain) {
        if (Logger.getLogLevel() == 0) return;

        // Creates the collection lazily when nothing has created it yet.
        if (collection == null) {
            initCollection();
        }

        Request request = chain.request();
        if (request == null || TextUtils.isEmpty(request.url().toString())) {
            return;
        }
        
        String url = request.url().toString();
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }

        String reqId = UUID.randomUUID().toString();

        // check to see if this is a url we've already logged before
        // in which case replace it instead of adding a dupe entry to the collection
        try {
            // Matching uses the stored name, which holds the query-less URL, so the first entry
            // with that name is overwritten in place.
            Integer replacePosition = null;
            for (int i=0; i<requests.length(); i++) {
                if (StringUtils.areEqual(url, requests.getJSONObject(i).getString("name"))) {
                    replacePosition = i;
                    break;
                }
            }
            
            JSONObject meta = new JSONObject();
            meta.put("id", reqId);
            meta.put("headers", request.headers().toString());
            // The full URL, query included, is kept here, while name holds the trimmed one.
            meta.put("url", request.url().toString());
            meta.put("pathVariables", "");
            meta.put("preRequestScript", "");
            meta.put("method", request.method());

            JSONArray data = new JSONArray();
            // Only form-encoded bodies are copied field by field; any other body, such as
            // multipart, is recorded as params with an empty data array.
            if (request.body() != null && request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();

                meta.put("dataMode", "urlencoded");

                for (int i=0; i<formBody.size(); i++) {
                    JSONObject formData = new JSONObject();
                    formData.put("key", formBody.name(i));
                    formData.put("value", formBody.value(i));
                    formData.put("type", "text");
                    formData.put("enabled", true);
                    data.put(formData);
                }
            } else {
                meta.put("dataMode", "params");
            }
            meta.put("data", data);

            meta.put("name", url);
            meta.put("description", "");
            meta.put("descriptionFormat", "html");
            meta.put("time", System.currentTimeMillis());
            meta.put("version", 2);
            meta.put("responses", new JSONArray());
            meta.put("tests", "");
            meta.put("currentHelper", "normal");
            meta.put("helperAttributes", "{}");
            meta.put("collectionId", collectionId);
            meta.put("synced", false);
            
            // A replaced entry keeps its slot but gets a new id, which is written to the same
            // index of order so the two arrays stay paired.
            if (replacePosition != null) {
                requests.put(replacePosition, meta);
                order.put(replacePosition, reqId);
            } else {
                requests.put(meta);
                order.put(reqId);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

}
