/*
 * Starts a search when the keyboard's search action fires, using the box's text as the single
 * query.
 */
package com.zenrirex.siddurlib;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final FindLocationFragment fragment;

    SearchEditorActionListener(final FindLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.searchAddresses(new String[] { fragment.locationEdit.getText().toString() });
            handled = true;
        }
        // Other editor actions return false so the system handles them as usual.
        return handled;
    }
}
