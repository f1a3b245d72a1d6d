/*
 * Gives the search box focus and asks for the soft keyboard; FindLocationFragment posts it so it
 * runs on the UI thread after setup.
 */
package com.zenrirex.siddurlib;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class FocusSearchRunnable implements Runnable {
    final FindLocationFragment fragment;

    FocusSearchRunnable(final FindLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.locationEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT makes this a request the input method may decline, not a forced display.
        imm.showSoftInput(fragment.locationEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
