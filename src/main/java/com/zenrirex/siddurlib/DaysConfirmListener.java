/*
 * When the day dialog's OK button is pressed, turns the checked positions into a comma-separated
 * list of day indexes. It stores that list on the edited record and refreshes the days label.
 */
package com.zenrirex.siddurlib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;

import com.zenrirex.util.StringUtils;

import java.util.ArrayList;

class DaysConfirmListener implements DialogInterface.OnClickListener
{
	final ZmanimPushEditFragment fragment;

	DaysConfirmListener( ZmanimPushEditFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		SparseBooleanArray checkedItemPositions = ( (AlertDialog) dialog ).getListView().getCheckedItemPositions();

		ArrayList<String> dayList = new ArrayList<>();
		// Positions missing from the array read as false. Example: checks at 1 and 3 give days
		// "1,3".
		for ( int i = 0; i < fragment.dayNames.length; i++ )
			if ( checkedItemPositions.get( i ) )
				dayList.add( Integer.toString( i ) );

		fragment.pushItem.days = StringUtils.join( dayList, "," );
		fragment.daysView.setText( fragment.formatDayNames( fragment.pushItem.days ) );
	}
}
