/*
 * Forwards every touch on the attached view to the minute picker's list view and returns true. The
 * event counts as consumed, so the attached view does not handle it itself.
 */
package com.zenrirex.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MinutePickerTouchListener implements OnTouchListener {

    final ScrollTimePicker timePicker;

    MinutePickerTouchListener(ScrollTimePicker timePicker) {
        this.timePicker = timePicker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        timePicker.minutePicker.getListView().onTouchEvent(event);
        return true;
    }

}
