/*
 * Stores a picked month through setField as Calendar.MONTH. Calendar months start at zero, so a
 * picked value of 3 is stored as 2.
 */
package com.zenrirex.widget;

import java.util.Calendar;

class MonthChangeListener implements OnNumberChangedListener {

    final ScrollDatePicker datePicker;

    MonthChangeListener(ScrollDatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public void onValueChanged(ScrollNumberPicker picker, int newVal) {

        datePicker.setField(Calendar.MONTH, newVal - 1);

    }

}
