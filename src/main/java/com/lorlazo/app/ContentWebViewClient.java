/*
 * Routes navigation inside a WebFragment's WebView and keeps the hosting activity in step with
 * page loads. Both shouldOverrideUrlLoading overloads feed handleUrl, which sends each link either
 * to another app or back into the fragment. onPageFinished hides the loading overlay, records the
 * page title and drives two session refreshes: a reload after logout, and a login check on the
 * account page through ChatLoginRunnable.
 */
package com.lorlazo.app;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrirex.util.IntentHelper;
import com.zenrirex.util.Logger;

class ContentWebViewClient extends WebViewClient {
    final WebFragment fragment;

    ContentWebViewClient(WebFragment webFragment) {
        super();
        this.fragment = webFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(Uri.parse(url));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        return handleUrl(request.getUrl());
    }

    private boolean handleUrl(Uri uri) {
        String url = uri.toString();
        if (url.contains("payment.php") || url.contains("play.google") || url.endsWith(".pdf")) {
            IntentHelper.openUrl(fragment.activity, url);
        } else if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            IntentHelper.startActivitySafely(fragment.activity, intent, null);
        } else if (url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            IntentHelper.startActivitySafely(fragment.activity, intent, null);
        } else if ("0" != null && !"0".equals("0") && url.contains(
                "https://m.facebook.com/dialog/oauth") && fragment.activity.getLocationDelegate().locationProvider != null) {
            fragment.activity.getLocationDelegate().locationProvider.startLogin(true, false, false, true,
                    new LoginCallback(this));
        } else if (!url.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            IntentHelper.startActivitySafely(fragment.activity, intent, null);
        } else {
            fragment.loadUrl(url);
        }
        // Returning true in every branch stops the WebView loading the URL itself, so even
        // ordinary pages go through fragment.loadUrl.
        return true;
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.log("onReceivedSslError");
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Logger.log("onReceivedError");
    }

    @Override
    public void onPageFinished(WebView view,  String url) {
        super.onPageFinished(view, url);
        fragment.activity.hideLoading();
        fragment.title = view.getTitle();

        // Clearing the flag before refreshing means only this page load triggers the post-logout
        // refresh and reload.
        if (fragment.loggingOut) {
            fragment.loggingOut = false;
            fragment.activity.refreshSession(new ReloadRunnable(this));
        }

        // On an account page while the cached session says logged out, the session is refetched
        // under the loading overlay and ChatLoginRunnable acts on the result.
        if (url.contains("my-account.php") && !fragment.activity.isLoggedIn()) {
            fragment.activity.showLoading();
            fragment.activity.refreshSession(new ChatLoginRunnable(this, view));
        }
        fragment.activity.supportInvalidateOptionsMenu();

    }
}
