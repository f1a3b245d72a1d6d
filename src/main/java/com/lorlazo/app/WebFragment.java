/*
 * Shows one web page in a WebView. The url comes from the fragment arguments, JavaScript is on,
 * the user agent gains " SCAPP" once per fresh view, and every load sends an app id header.
 * WebProgressClient and ContentWebViewClient both get this fragment. The options menu offers
 * logout on the account page for a logged-in user and share on other pages. Back steps through the
 * WebView's history before leaving the fragment.
 */
package com.lorlazo.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.HashMap;

import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.util.IntentHelper;
import com.lorlazo.app205.R;

public class WebFragment extends BaseContentFragment
{
	private WebView webView;
	/**
	 * Package-visible so that WebProgressClient can show and hide it.
	 */
	ProgressBar progressBar;
	
	String url;
	/**
	 * Never assigned in this class; while it is null, getTitle falls back to the base title and no
	 * options menu is inflated.
	 */
	String title;
	
	boolean isInternal;
	boolean loggingOut;
	
	private boolean isAccountPage;
	
	private HashMap<String, String> headers;
	
	public static WebFragment newInstance(String url)
	{
		return newInstance(url, false);
	}
	
	/**
	 * Both values are stored as arguments; onFragmentReady and the home button read ARG_KEY_URL
	 * back.
	 */
	public static WebFragment newInstance(String url, boolean loginForChat)
	{
		WebFragment fragment = new WebFragment();
		Bundle args = new Bundle();
		args.putString("ARG_KEY_URL", url);
		args.putBoolean("ARG_KEY_LOGIN_FOR_CHAT", loginForChat);
		fragment.setArguments(args);
		return fragment;
	}
	
	private void bindViews()
	{
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}
	
	@Override
	public String getTitle(Context context)
	{
		return title == null ? super.getTitle(context) : title;
	}
	
	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		return layoutInflater.inflate(R.layout.fragment_webview, container, false);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onFragmentReady(Bundle state, FragmentLaunchState launchState)
	{
		super.onFragmentReady(state, launchState);
		
		// Runs on every launch, including when the view is reused, so views and WebView settings
		// are always rebound; a reused WebView already carries the user agent's suffix.
		bindViews();
		
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		
		// Append SCAPP to the user agent string
		if (launchState.viewReused == false)
		{
			settings.setUserAgentString(settings.getUserAgentString() + " SCAPP");
		}
		
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.setWebViewClient(new ContentWebViewClient(this));
		
		url = getArguments().getString("ARG_KEY_URL");
		// With no url, nothing loads and headers stays null.
		if (url != null)
		{
			// Both checks match the substring anywhere in the url.
			if (url.contains("vendor.example"))
			{
				isInternal = true;
			}
			
			if (url.contains("my-account.php"))
			{
				isAccountPage = true;
			}
			
			headers = new HashMap<>();
			// loadUrl sends this header with every request it makes.
			headers.put("X-SC-APP-ID", "YOUR_APP_ID");
			
			loadUrl(url);
		}
	}
	
	void loadUrl(String url)
	{
		if (url != null)
		{
			webView.loadUrl(url, headers);
		}
	}
	
	void reload()
	{
		loadUrl(url);
	}
	
	public void logout()
	{
		activity.showLoading();
		loggingOut = true;
		
		// The loading spinner shown above is hidden again by navigateBack.
		loadUrl(MyApplication.getAppConfig(activity).site.baseUrl + "logout.php");
	}
	
	public void shareUrl()
	{
		IntentHelper.shareText(activity, null, title + " " + webView.getUrl());
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		
		if (title != null)
		{
			// A logged-out user on the account page gets no menu at all.
			if (isAccountPage && activity.isLoggedIn())
			{
				inflater.inflate(R.menu.menu_with_logout, menu);
			}
			else if (!isAccountPage)
			{
				inflater.inflate(R.menu.menu_with_share, menu);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		switch (item.getItemId())
		{
			case android.R.id.home:
				final String url = getArguments().getString("ARG_KEY_URL");
				// Calendar, login and members pages leave the fragment directly, skipping WebView
				// history; any other url falls through into default.
				if (url != null && (url.contains("/cal.php") || url.contains("/login.php")
						|| url.contains("/members/")))
				{
					super.navigateBack();
					break;
				}
			default:
				handled = super.onOptionsItemSelected(item);
				break;
			// These cases are still matched by item id even though they follow default.
			case R.id.action_logout:
				logout();
				break;
			case R.id.action_share:
				shareUrl();
				break;
		}
		return handled;
	}
	
	@Override
	public void navigateBack()
	{
		// Clears any spinner left showing, for example by logout.
		activity.hideLoading();
		
		if (webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			super.navigateBack();
		}
	}
	
	@Override
	public boolean isTopLevel()
	{
		return true;
	}
}
