package com.lorlazo.app;

import com.zenrirex.drawer.LoginListener;
import com.lorlazo.app.api.ApiClient;

class LoginCallback implements LoginListener {
    final ContentWebViewClient client;

    LoginCallback(ContentWebViewClient contentWebViewClient) {
        this.client = contentWebViewClient;
    }

    @Override
    public void onSuccess(String s) {
        client.fragment.activity.showLoading();
        ApiClient.facebookLogin(client.fragment.activity, s).execute(new LoginResultCallback(this));

    }

    @Override
    public void onCancel() {

    }
}
