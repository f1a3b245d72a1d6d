/*
 * Passes a newly picked minute to setTime, keeping the time picker's current hour and AM/PM flag.
 */
package com.zenrirex.widget;

class MinuteChangeListener implements OnNumberChangedListener {

    final ScrollTimePicker timePicker;

    MinuteChangeListener(ScrollTimePicker timePicker) {
        this.timePicker = timePicker;
    }

    @Override
    public void onValueChanged(ScrollNumberPicker picker, int newVal) {
        timePicker.setTime(timePicker.hour, newVal, timePicker.isAm);
    }

}
