/*
 * A Runnable whose only action is to clear focus from the text field it holds.
 */
package com.zenrirex.widget;

class ClearFocusTask implements Runnable {

    final ClearFocusEditText textField;

    ClearFocusTask(ClearFocusEditText textField) {
        this.textField = textField;
    }

    public void run() {
        textField.clearFocus();
    }

}
