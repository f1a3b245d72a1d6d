/*
 * Collects string parameters, with optional files, and renders them three ways: a form or
 * multipart body for POST, PUT and DELETE, a query string for GET, and masked text for logs.
 * Private names and files are hidden only in toString; their real values still go into bodies and
 * URLs.
 */
package com.zenrirex.network.legacy;

import java.io.File;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {

    private HashMap<String,String> params = new HashMap<>();
    /**
     * Marks names whose values toString masks; once marked, a name stays marked even if it is
     * later put as non-private.
     */
    private HashMap<String, Boolean> privateParams;
    private HashMap<String,File> files;

    public void putInt(String name, int value) {
        putString(name, Integer.toString(value));
    }
    public void putDouble(String name, double value) {
        putString(name, Double.toString(value));
    }

    public void putString(String name, String value) {
        putParam(name, value, false);
    }

    /**
     * A null name or value is dropped silently; putting an existing name replaces its value.
     */
    public void putParam(String name, String value, boolean isPrivate) {
        if (name == null || value == null) {
            return;
        }

        if (isPrivate) {
            if (privateParams == null) {
                privateParams = new HashMap<>();
            }

            privateParams.put(name, true);
        }

        params.put(name, value);
    }

    /**
     * True once the files map exists, even if it is empty; this switches bodies to multipart and
     * makes toUrl throw.
     */
    public boolean hasFiles() {
        return files != null;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append('{');
        int count = 0;

        // Entries follow HashMap iteration order, so a=1 plus a private pw may print as {a=1,
        // pw=*PRIVATE_DATA*} or in the reverse order.
        for (String key : params.keySet()) {
            if (count > 0) {
                str.append(", ");
            }

            count++;
            str.append(key).append('=');
            if (isPrivate(key)) {
                str.append("*PRIVATE_DATA*");
            } else {
                str.append(params.get(key));
            }
        }

        if (hasFiles()) {
            for (String key : files.keySet()) {
                if (count > 0) {
                    str.append(", ");
                }

                count++;
                str.append(key).append('=');
                str.append("*FILE_DATA*");
            }
        }

        str.append('}');

        return str.toString();
    }

    private boolean isPrivate(String key) {
        return privateParams != null && privateParams.get(key) != null && privateParams.get(key);
    }

    public RequestBody toRequestBody() {
        RequestBody requestBody;

        if (hasFiles()) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);

            for (String key : params.keySet()) {
                multipartBuilder.addFormDataPart(key, params.get(key));
            }

            for (String key : files.keySet()) {
                // Each file is sent as an octet-stream part whose field name and filename are both
                // its key.
                multipartBuilder.addFormDataPart(key, key, RequestBody.create(MediaType.parse("application/octet-stream"), files.get(key)));
            }

            requestBody = multipartBuilder.build();
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (String key : params.keySet()) {
                formBuilder.add(key, params.get(key));
            }
            requestBody = formBuilder.build();
        }

        return requestBody;
    }

    public HttpUrl toUrl(String url) {
        if (hasFiles()) {
            throw new IllegalStateException("Trying to call GET with file param");
        }

        // HttpUrl.parse returns null for anything that is not an http or https URL, so url must be
        // valid. Query parameters already in it are kept, and the new ones are appended after
        // them.
        HttpUrl.Builder builder = HttpUrl.parse(url)
                .newBuilder();

        for (String key : params.keySet()) {
            builder.addQueryParameter(key, params.get(key));
        }

        return builder.build();
    }
}
