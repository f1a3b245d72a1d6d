/*
 * Presents the loaded reminders as single-line rows, one row per LocationRecord, in list order.
 */
package com.zenrirex.siddurlib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrirex.siddurlib.model.LocationRecord;

import java.util.List;

class ZmanimPushAdapter extends BaseAdapter
{
	private List<LocationRecord> items;
	final ZmanimPushListFragment owner;

	public ZmanimPushAdapter( ZmanimPushListFragment owner, List<LocationRecord> items )
	{
		this.owner = owner;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem( int position )
	{
		return getZmanim( position );
	}

	public LocationRecord getZmanim( int position )
	{
		return items.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		// Row ids are plain positions, so an id stays valid only while the list is unchanged.
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		// A recycled row is reused as it is; only a missing row is inflated.
		if ( convertView == null )
			convertView = LayoutInflater.from( owner.hostActivity ).inflate( R.layout.item_simple_row, parent, false );

		TextView textView = (TextView) convertView.findViewById( R.id.text1 );

		LocationRecord item = getZmanim( position );
		// Example: with Hebrew off, englishName "Sunrise" at locationName "Home" shows as "Sunrise
		// - Home".
		String itemName = SiddurSettings.isHebrewLanguage( owner.hostActivity ) ?
			item.hebrewName : item.englishName;
		textView.setText( String.format( "%s - %s", itemName, item.locationName ) );

		return convertView;
	}
}
