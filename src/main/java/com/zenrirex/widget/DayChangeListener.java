/*
 * Writes a newly picked day into the date picker's shared calendar as DAY_OF_MONTH, then passes
 * that whole calendar back through setDate.
 */
package com.zenrirex.widget;

import java.util.Calendar;

class DayChangeListener implements OnNumberChangedListener {

    final ScrollDatePicker datePicker;

    DayChangeListener(ScrollDatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public void onValueChanged(ScrollNumberPicker picker, int newVal) {

        datePicker.calendar.set(Calendar.DAY_OF_MONTH, newVal);
        datePicker.setDate(datePicker.calendar);

    }

}
