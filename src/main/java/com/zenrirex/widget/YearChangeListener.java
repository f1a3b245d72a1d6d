package com.zenrirex.widget;

import java.util.Calendar;

class YearChangeListener implements OnNumberChangedListener {

    final ScrollDatePicker datePicker;

    YearChangeListener(ScrollDatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public void onValueChanged(ScrollNumberPicker picker, int newVal) {

        Calendar cal = (Calendar) datePicker.calendar.clone();
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR, newVal);
        int numDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Clamp the day as MonthChangeListener does: 29 February set into a common year would
        // roll into March.
        if (datePicker.calendar.get(Calendar.DAY_OF_MONTH) > numDays) {
            datePicker.calendar.set(Calendar.DAY_OF_MONTH, numDays);
        }
        // The picked year is stored as is, then the whole calendar is pushed back to the picker.
        datePicker.calendar.set(Calendar.YEAR, newVal);
        datePicker.setDate(datePicker.calendar);

    }

}
