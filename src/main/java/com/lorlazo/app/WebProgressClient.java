/*
 * Shows the owner's progress bar while a page is below 100% loaded and hides it at 100, so the bar
 * follows each load, including reloads and back navigation. Console messages get the default
 * handling.
 */
package com.lorlazo.app;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient
{
	final WebFragment owner;
	
	WebProgressClient(final WebFragment fragment)
	{
		super();
		this.owner = fragment;
	}
	
	@Override
	public void onProgressChanged(final WebView webView, final int newProgress)
	{
		super.onProgressChanged(webView, newProgress);
		if (newProgress < 100)
		{
			this.owner.progressBar.setVisibility(View.VISIBLE);
			return;
		}
		this.owner.progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onConsoleMessage(final ConsoleMessage consoleMessage)
	{
		return super.onConsoleMessage(consoleMessage);
	}
}
