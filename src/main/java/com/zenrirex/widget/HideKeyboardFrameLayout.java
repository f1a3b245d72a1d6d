package com.zenrirex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Hides the keyboard after a tap anywhere but in another text field.
 */
public class HideKeyboardFrameLayout extends FrameLayout {

    public HideKeyboardFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so taps outside any child still reach this layout; focusable so it can take
        // the focus from the field.
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View focused = findFocus();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && focused != null) {
            post(new HideKeyboardTask(this, focused));
        }
        return super.dispatchTouchEvent(event);
    }
}
