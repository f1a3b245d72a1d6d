/*
 * Hides the soft keyboard for the held view unless focus has moved to another EditText inside the
 * layout. After hiding, it clears focus from the focused view, or, when nothing has focus, gives
 * focus to the layout.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HideKeyboardTask implements Runnable {

    final HideKeyboardFrameLayout layout;
    final View view;

    HideKeyboardTask(final HideKeyboardFrameLayout layout, final View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        View focused = layout.findFocus();
        // A different text field now has focus, so the keyboard is left showing.
        if(focused != null && !focused.equals(view) && focused instanceof EditText) {
        } else {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
            if(focused != null) {
                focused.clearFocus();
            } else {
                layout.requestFocus();
            }
        }
    }
}
