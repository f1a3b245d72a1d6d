/*
 * Forwards a day chosen in a CustomDatePicker's CalendarView to the picker: the date is clamped
 * and stored, the spinners are refreshed and the listener is notified, without setting the
 * calendar view again.
 */
package com.zenrirex.jewishutil;

import android.widget.CalendarView;

class GregorianDateChangeListener implements CalendarView.OnDateChangeListener {

    final CustomDatePicker picker;

    GregorianDateChangeListener(CustomDatePicker datePicker) {
        picker = datePicker;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month,
                                    int monthDay) {
        picker.setDateInternal(year, month, monthDay);
        picker.updatePickers();
        picker.notifyDateChanged();
    }
}
