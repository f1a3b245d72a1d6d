package com.zenrirex.widget;

import java.util.Calendar;

class MonthChangeListener implements OnNumberChangedListener {

    final ScrollDatePicker datePicker;

    MonthChangeListener(ScrollDatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public void onValueChanged(ScrollNumberPicker picker, int newVal) {

        Calendar cal = (Calendar) datePicker.calendar.clone();
        // Set day 1 first so switching this scratch calendar to a shorter month cannot roll over.
        cal.set(Calendar.DATE, 1);
        // newVal is 1-based and Calendar months are 0-based: 2 becomes 1, which is February.
        cal.set(Calendar.MONTH, newVal - 1);
        int numDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        //Update the days picker
        datePicker.dayPicker.setMaxNumber(numDays);
        // Clamp the day before the month changes. Otherwise a day of 31 set into a 30-day month
        // would roll into the next month.
        if(datePicker.calendar.get(Calendar.DAY_OF_MONTH) > numDays) {
            datePicker.calendar.set(Calendar.DAY_OF_MONTH, numDays);
        }

        //Update the calendar
        datePicker.calendar.set(Calendar.MONTH, newVal - 1);

        datePicker.setDate(datePicker.calendar);

    }

}
