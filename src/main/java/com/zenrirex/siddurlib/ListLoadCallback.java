/*
 * Fills the reminder list when the server reply arrives. The spinner is hidden and the list shown
 * whatever the outcome. Errors and a null reply go to the activity's setResultListener, and a good
 * reply is parsed into LocationRecord items.
 */
package com.zenrirex.siddurlib;

import android.view.View;

import java.util.List;

import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.siddurlib.api.ApiResponseParser;
import com.zenrirex.siddurlib.model.LocationRecord;

class ListLoadCallback implements ResponseCallback<ApiResponseParser>
{
	final ZmanimPushListFragment fragment;

	ListLoadCallback( ZmanimPushListFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onResult( ApiResponseParser result )
	{
		fragment.progressBar.setVisibility( View.GONE );
		fragment.listView.setVisibility( View.VISIBLE );

		if ( result == null || result.hasError() )
			fragment.getDelegateActivity().setResultListener( result );
		else
		{
			List<LocationRecord> list = LocationRecord.listFromJson(
					LocationRecord.class, result.getDataArray() );

			if ( list.size() == 0 )
				fragment.emptyCard.setVisibility( View.VISIBLE );
			else
				fragment.emptyCard.setVisibility( View.GONE );

			// Replacing fragment.adapter also replaces the instance that PushItemClickListener
			// reads on each tap.
			fragment.adapter = new ZmanimPushAdapter( fragment, list );
			fragment.listView.setAdapter( fragment.adapter );
		}
	}
}
