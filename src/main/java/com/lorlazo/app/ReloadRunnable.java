/*
 * Reloads the client's fragment; onPageFinished runs it after the post-logout session refresh.
 */
package com.lorlazo.app;

class ReloadRunnable implements Runnable {

    final ContentWebViewClient client;

    ReloadRunnable(ContentWebViewClient contentWebViewClient) {
        this.client = contentWebViewClient;
    }

    @Override
    public void run() {
        client.fragment.reload();

    }
}
