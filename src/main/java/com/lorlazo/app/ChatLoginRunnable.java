/*
 * Runs after the session refresh started on a my-account page: hides the overlay and, once logged
 * in, opens chat if the fragment's arguments ask, else clears web history and rebuilds the menu.
 */
package com.lorlazo.app;

import android.webkit.WebView;

class ChatLoginRunnable implements Runnable {
    final ContentWebViewClient client;
    final WebView webView;

    ChatLoginRunnable(ContentWebViewClient contentWebViewClient, WebView webView) {
        this.client = contentWebViewClient;
        this.webView = webView;
    }

    @Override
    public void run() {
        client.fragment.activity.hideLoading();

        if (client.fragment.activity.isLoggedIn()) {
            if (client.fragment.getArguments().getBoolean("ARG_KEY_LOGIN_FOR_CHAT")) {
                client.fragment.activity.openChat();
            } else {
                webView.clearHistory();
                client.fragment.activity.supportInvalidateOptionsMenu();
            }
        }
    }
}
