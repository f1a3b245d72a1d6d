package com.zenrirex.widget;

import java.util.Calendar;

class YearChangeListener implements OnNumberChangedListener {

    final ScrollDatePicker datePicker;

    YearChangeListener(ScrollDatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public void onValueChanged(ScrollNumberPicker picker, int newVal) {

        // The picked year is stored, then the whole calendar is pushed back to the picker.
        datePicker.setField(Calendar.YEAR, newVal);

    }

}
