/*
 * Opens the edit screen for the tapped reminder. It passes the record from the adapter as a bundle
 * under the "item" key, which ZmanimPushEditFragment reads back with LocationRecord.fromBundle.
 */
package com.zenrirex.siddurlib;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenrirex.siddurlib.model.LocationRecord;

class PushItemClickListener implements AdapterView.OnItemClickListener
{
	final ZmanimPushListFragment fragment;

	PushItemClickListener( ZmanimPushListFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		LocationRecord item = fragment.adapter.getZmanim( position );
		Bundle bundle = new Bundle();
		bundle.putBundle( "item", item.toBundle() );
		fragment.navigateTo( ZmanimPushEditFragment.class, bundle );
	}
}
