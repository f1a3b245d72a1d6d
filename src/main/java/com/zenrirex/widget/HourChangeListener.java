/*
 * Passes a newly picked hour to setTime, keeping the time picker's current minute and AM/PM flag.
 */
package com.zenrirex.widget;

class HourChangeListener implements OnNumberChangedListener {

    final ScrollTimePicker timePicker;

    HourChangeListener(ScrollTimePicker timePicker) {
        this.timePicker = timePicker;
    }

    @Override
    public void onValueChanged(ScrollNumberPicker picker, int newVal) {
        timePicker.setTime(newVal, timePicker.minute, timePicker.isAm);
    }

}
