/*
 * Runs when the inline number editor loses focus. It parses the editor's text, clamps the result
 * to the picker's range, swaps the editor back out for the list, and sets the picker to that
 * number.
 */
package com.zenrirex.widget;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

class EditFocusListener implements OnFocusChangeListener {

    final NumberItemClickListener parent;
    final EditText text;

    EditFocusListener(NumberItemClickListener parent, EditText text) {
        this.parent = parent;
        this.text = text;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Empty or unparsable text leaves the value at the picker's minimum.
            int val = parent.picker.minNumber;
            try {
                val = Integer.valueOf(text.getText().toString());
            } catch (Exception ex) {
            }

            // With a range of 1 to 12, an input of 15 becomes 12 and an input of 0 becomes 1.
            if (val < parent.picker.minNumber) {
                val = parent.picker.minNumber;
            } else if (val > parent.picker.maxNumber) {
                val = parent.picker.maxNumber;
            }
            parent.picker.removeView(text);
            parent.picker.addView(parent.picker.listView);
            parent.picker.setCurrentNumber(val);
        }

    }
}
