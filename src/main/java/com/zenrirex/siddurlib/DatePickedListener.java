/*
 * Takes the date chosen in the Hebrew picker that DatePickListener opens and moves the zmanim
 * pager to it. Only year, month and day are set, so the time of day stays the current one.
 */
package com.zenrirex.siddurlib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final DatePickListener host;

    DatePickedListener(DatePickListener host) {
        this.host = host;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        host.fragment.pagerAdapter.selectDate(cal.getTime(), true, true);
    }
}
