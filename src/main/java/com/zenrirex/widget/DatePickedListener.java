/*
 * Copies the dialog's year, month and day into the adapter's shared calendar and rebuilds the
 * pages around that date through selectDate. The dateSet flag makes each instance act only on its
 * first callback.
 */
package com.zenrirex.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DatePickedListener implements DatePickerDialog.OnDateSetListener 
{
	boolean dateSet;
	final DatePagerAdapter owner;
	DatePickedListener(DatePagerAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		if (!dateSet) {
			owner.calendar.set(Calendar.YEAR, year);
			owner.calendar.set(Calendar.MONTH, month);
			owner.calendar.set(Calendar.DATE, day);
			owner.selectDate(owner.calendar.getTime(), true, true);
			dateSet = true;
		}
	}
}
