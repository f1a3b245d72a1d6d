/*
 * Routes taps on the edit screen: the location row opens a location picker, the days row opens the
 * day dialog, and any other view is ignored.
 */
package com.zenrirex.siddurlib;

import android.view.View;

class EditClickListener implements View.OnClickListener
{
	final ZmanimPushEditFragment fragment;

	EditClickListener( ZmanimPushEditFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick( View v )
	{
		int id = v.getId();
		if ( id == R.id.siddurlib_tv_location )
		{
			LocationsFragment locationsFragment = LocationsFragment.newInstance( true, true );
			// The edit fragment becomes the target and implements LocationSelectionListener.
			locationsFragment.setTargetFragment( fragment, 0 );
			fragment.navigateTo( locationsFragment );
		}
		else if ( id == R.id.siddurlib_tv_days )
			fragment.showDayPicker();
	}
}
