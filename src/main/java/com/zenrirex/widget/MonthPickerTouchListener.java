/*
 * Forwards every touch on the attached view to the month picker's list view and returns true. The
 * event counts as consumed, so the attached view does not handle it itself.
 */
package com.zenrirex.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MonthPickerTouchListener implements OnTouchListener {

    final ScrollDatePicker datePicker;

    MonthPickerTouchListener(ScrollDatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        datePicker.monthPicker.getListView().onTouchEvent(event);
        return true;

    }

}
