/*
 * Handles the server reply to the token login: hides the overlay, reloads the fragment's URL only
 * for a non-null, error-free response whose JSON has login_status true, else shows an error
 * dialog.
 */
package com.lorlazo.app;

import com.zenrirex.network.legacy.ResponseCallback;
import com.lorlazo.app.api.ServerResponse;

class LoginResultCallback implements ResponseCallback<ServerResponse> {
    final LoginCallback callback;

    LoginResultCallback(LoginCallback loginCallback) {
        this.callback = loginCallback;
    }

    @Override
    public void onResult(ServerResponse response) {
        callback.client.fragment.activity.hideLoading();

        if (response != null && !response.hasError() && (response.getJson() != null && response.getJson().optBoolean("login_status"))) {
            callback.client.fragment.loadUrl(callback.client.fragment.url);
        } else {
            callback.client.fragment.activity.setResultListener(response);
        }
    }
}
