/*
 * Turns a spin of a CustomHebrewDatePicker spinner into a new selected date. It rebuilds the
 * Hebrew year, month and day from the current spinner values, substituting the new value of the
 * spinner that moved. HebrewCalendarDate converts that Hebrew date to a Date, whose Gregorian
 * fields are clamped and stored before the views refresh and the listener is notified.
 */
package com.zenrirex.jewishutil;

import android.widget.NumberPicker;

import java.util.Calendar;

import jewish.calendar.hebrew.date.HebrewCalendarDate;

class HebrewValueListener implements NumberPicker.OnValueChangeListener {

    final CustomHebrewDatePicker picker;

    HebrewValueListener(CustomHebrewDatePicker datePicker) {
        picker = datePicker;
    }

    public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
        picker.hideKeyboard();
        picker.tempCalendar.setTimeInMillis(picker.selectedCalendar.getTimeInMillis());
        int day = picker.dayPicker.getValue();
        int month = picker.monthPicker.getValue();
        int year = picker.yearPicker.getValue();
        if (spinner == picker.dayPicker) {
            day = newVal;
        } else if (spinner == picker.monthPicker) {
            month = newVal;
        } else if (spinner == picker.yearPicker) {
            year = newVal;
            // A common year has no month index 12, so moving from a leap year while on index 12
            // pulls the month down to 11.
            int maxMonth = HebrewCalendarDate.isLeapYear(year) ? 12 : 11;
            if (month > maxMonth) {
                picker.monthPicker.setValue(maxMonth);
                month = maxMonth;
            }
        } else {
            throw new IllegalArgumentException();
        }

        // The spinner index is zero-based while HebrewCalendarDate months are one-based, so index
        // 0 becomes month 1.
        HebrewCalendarDate newDate  = new HebrewCalendarDate(year, month + 1, day);

        picker.tempCalendar.setTime(newDate.toDate());
        picker.setDateInternal(
                picker.tempCalendar.get(Calendar.YEAR),
                picker.tempCalendar.get(Calendar.MONTH),
                picker.tempCalendar.get(Calendar.DAY_OF_MONTH)
        );
        picker.updatePickers();
        picker.updateCalendarView();
        picker.notifyDateChanged();
    }

}
