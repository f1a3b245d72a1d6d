/*
 * Stops a multi-choice day list from ever having every item unchecked by re-checking the item just
 * cleared when it was the last one.
 */
package com.zenrirex.siddurlib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;

class DayChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
	final ZmanimPushEditFragment fragment;

	DayChoiceListener( ZmanimPushEditFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick( DialogInterface dialog, int which, boolean isChecked )
	{
		// The array can hold entries whose value is false, so checked items are counted by value
		// rather than by size.
		SparseBooleanArray checkedItemPositions = ( (AlertDialog) dialog ).getListView().getCheckedItemPositions();

		int selectionCount = 0;
		for ( int i = 0; i < checkedItemPositions.size(); i++ )
			if ( checkedItemPositions.valueAt( i ) )
				selectionCount += 1;

		// at least one day must stay selected
		if ( selectionCount == 0 )
			( (AlertDialog) dialog ).getListView().setItemChecked( which, true );
	}
}
