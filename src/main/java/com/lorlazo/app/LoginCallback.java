/*
 * Receives the location provider's login result: on success it shows the overlay and sends the
 * access token to the server, with LoginResultCallback handling the reply.
 */
package com.lorlazo.app;

import com.lorlazo.app.api.ApiClient;

class LoginCallback implements com.zenrirex.drawer.LoginCallback {
    final ContentWebViewClient client;

    LoginCallback(ContentWebViewClient contentWebViewClient) {
        this.client = contentWebViewClient;
    }

    @Override
    public void onLoginSucceeded(String accessToken) {
        client.fragment.activity.showLoading();
        ApiClient.facebookLogin(client.fragment.activity, accessToken).executeAsync(new LoginResultCallback(this));

    }

    @Override
    public void onLoginCancelled() {

    }
}
