/*
 * Gates touches on a number picker. While it is unlocked, it stops the parent from intercepting
 * the gesture and lets the event through. While touchLocked is set, it consumes every event.
 */
package com.zenrirex.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class NumberPickerTouchListener implements OnTouchListener {

    final ScrollNumberPicker numberPicker;

    NumberPickerTouchListener(ScrollNumberPicker numberPicker) {
        this.numberPicker = numberPicker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (!numberPicker.touchLocked) {
            //mast prevent interception of touch for scroll parent!!
            numberPicker.getParent().requestDisallowInterceptTouchEvent(true);
            // Returning false lets the list handle the event and scroll as usual.
            return false;
        }

        return true;

    }


}
