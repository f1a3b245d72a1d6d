/*
 * Lists zmanim reminders fetched with SyncApi.getZmanimPushes. A tapped row opens the edit screen
 * for that reminder, and the add menu item opens it for a new one. A signed-out user is sent to
 * SignInFragment instead, with no back-stack entry, and shown an alert. ListLoadCallback fills the
 * list by writing the package-level view fields and adapter directly.
 */
package com.zenrirex.siddurlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.app.FragmentOptions;
import com.zenrirex.siddurlib.api.SyncApi;
import com.zenrirex.util.DialogUtils;

public class ZmanimPushListFragment extends SiddurFragment
{
	/**
	 * These package-level fields are written by ListLoadCallback and read by
	 * PushItemClickListener.
	 */
	ProgressBar progressBar;
	CardView emptyCard;
	ListView listView;
	ZmanimPushAdapter adapter;
	private TextView overlayText;

	private void bindViews()
	{
		progressBar = (ProgressBar) findViewById( R.id.progress_list );
		emptyCard = (CardView) findViewById( R.id.cardNoResults );
		overlayText = (TextView) findViewById( R.id.overlay_text );
		listView = (ListView) findViewById( R.id.listView );
	}

	@Override
	public String getFragmentClassName()
	{
		return "SiddurLib - ZmanimPushList";
	}

	@Override
	public String getTitle( Context context )
	{
		return context.getString( R.string.zmanim_push_reminders );
	}

	@Override
	public View createView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.view_loading_cardlist, container, false );
	}

	@Override
	protected void onFragmentReady( Bundle savedInstanceState, FragmentLaunchState launchState )
	{
		super.onFragmentReady( savedInstanceState, launchState );
		// Views are bound on every ready call, before either branch uses them.
		bindViews();

		if ( !SiddurSettings.isUserLoggedIn( hostActivity ) )
		{
			// The sign-in arguments name ZmanimFragment as the base fragment and set hide-skip to
			// true.
			Bundle summaryFragmentBundle = new Bundle();
			summaryFragmentBundle.putString(
					"ARG_KEY_BASE_FRAGMENT", ZmanimFragment.class.getName() );
			summaryFragmentBundle.putBoolean(
					"ARG_KEY_HIDE_SKIP", true );

			// The sign-in screen is not added to the back stack.
			navigateTo( SignInFragment.class, summaryFragmentBundle,
					new FragmentOptions().setAddToBackStack( false ) );

			DialogUtils.showAlert( hostActivity, hostActivity.getString( R.string.need_to_register_title ),
					hostActivity.getString( R.string.need_to_register_message ),
					hostActivity.getString( R.string.dialog_ok ) );
		}
		else
		{
			progressBar.setVisibility( View.VISIBLE );

			// A new request starts on every ready call. The list is filled later in
			// ListLoadCallback, and progressBar stays visible until then.
			SyncApi.getZmanimPushes( hostActivity, new ListLoadCallback( this ) );
			listView.setOnItemClickListener( new PushItemClickListener( this ) );
		}
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		super.onCreateOptionsMenu( menu, inflater );
		inflater.inflate( R.menu.menu_with_add, menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean handled;
		if ( item.getItemId() == R.id.menu_add )
		{
			handled = true;
			// A fresh instance has no "item" argument, so the edit screen starts a new reminder
			// with all days selected and offset 0.
			navigateTo( ZmanimPushEditFragment.newInstance() );
		}
		else
			handled = super.onOptionsItemSelected( item );
		return handled;
	}
}
