package com.lorlazo.app;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens the soft keyboard for the given field, then gives it focus. The flag value 1 is
 * InputMethodManager.SHOW_IMPLICIT.
 */
class ShowKeyboardTask implements Runnable {
    final DonateClickListener owner;
    
    final EditText editText;
    
    ShowKeyboardTask(final DonateClickListener listener, final EditText editText) {
        this.owner = listener;
        this.editText = editText;
    }
    
    @Override
    public void run() {
        final InputMethodManager inputMethodManager = (InputMethodManager)this.owner.fragment.activity.getSystemService("input_method");
        inputMethodManager.showSoftInput(this.editText, 1);
        this.editText.requestFocus();
    }
}
