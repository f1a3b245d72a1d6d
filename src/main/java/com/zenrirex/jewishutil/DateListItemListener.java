/*
 * Handles taps on the upcoming-dates list. It takes the Date at the tapped position from the
 * dialog's dates list, which runs parallel to labels, and passes its Gregorian year, zero-based
 * month and day to the dialog's updateDate.
 */
package com.zenrirex.jewishutil;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;
import java.util.Date;

class DateListItemListener implements AdapterView.OnItemClickListener {
    final DateListTask task;

    DateListItemListener(DateListTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Date actualDate = this.task.dialog.dates.get(position);
        Calendar cal = Calendar.getInstance();
        cal.setTime(actualDate);
        this.task.dialog.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }
}
