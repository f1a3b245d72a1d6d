package com.lorlazo.app;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Gives the given field focus, then opens the soft keyboard for it: a field without focus gets no
 * keyboard.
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
        this.editText.requestFocus();
        inputMethodManager.showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
