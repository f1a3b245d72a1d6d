/*
 * Forwards every touch on the attached view to the hour picker's list view and returns true. The
 * event counts as consumed, so the attached view does not handle it itself.
 */
package com.zenrirex.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class HourPickerTouchListener implements OnTouchListener {

    final ScrollTimePicker timePicker;

    HourPickerTouchListener(ScrollTimePicker timePicker) {
        this.timePicker = timePicker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        timePicker.hourPicker.getListView().onTouchEvent(event);
        return true;
    }

}
