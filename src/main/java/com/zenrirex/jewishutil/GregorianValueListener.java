/*
 * Turns a spin of a CustomDatePicker's day, month or year spinner into a change of the selected
 * Gregorian date. It copies the selected instant into the shared tempCalendar and applies the spin
 * as a calendar add or set. The result then goes through setDateInternal, updatePickers,
 * updateCalendarView and notifyDateChanged.
 */
package com.zenrirex.jewishutil;

import android.widget.NumberPicker;

import java.util.Calendar;

class GregorianValueListener implements NumberPicker.OnValueChangeListener {
    final CustomDatePicker picker;

    GregorianValueListener(CustomDatePicker datePicker) {
        picker = datePicker;
    }

    public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
        picker.hideKeyboard();
        picker.tempCalendar.setTimeInMillis(picker.selectedCalendar.getTimeInMillis());
        if (spinner == picker.dayPicker) {
            int maxDayOfMonth = picker.tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // A wrap from the last day to 1 counts as one day forward, so 31 to 1 in January gives
            // 1 February rather than 1 January; 1 to the last day steps back one day.
            if (oldVal == maxDayOfMonth && newVal == 1) {
                picker.tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
            } else if (oldVal == 1 && newVal == maxDayOfMonth) {
                picker.tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
            } else {
                // Without a wrap, the difference is added, so 10 to 12 adds 2 days.
                picker.tempCalendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
            }
        } else if (spinner == picker.monthPicker) {
            // A wrap from index 11 to 0 adds one month and so crosses into the next year; 0 to 11
            // goes back into the previous year.
            if (oldVal == 11 && newVal == 0) {
                picker.tempCalendar.add(Calendar.MONTH, 1);
            } else if (oldVal == 0 && newVal == 11) {
                picker.tempCalendar.add(Calendar.MONTH, -1);
            } else {
                picker.tempCalendar.add(Calendar.MONTH, newVal - oldVal);
            }
        } else if (spinner == picker.yearPicker) {
            // The year is set directly; with a lenient calendar, 29 February moved to a common
            // year becomes 1 March.
            picker.tempCalendar.set(Calendar.YEAR, newVal);
        } else {
            throw new IllegalArgumentException();
        }
        picker.setDateInternal(picker.tempCalendar.get(Calendar.YEAR), picker.tempCalendar.get(Calendar.MONTH),
                picker.tempCalendar.get(Calendar.DAY_OF_MONTH));
        picker.updatePickers();
        picker.updateCalendarView();
        picker.notifyDateChanged();
    }

}
