/*
 * A Runnable that clears the held text field's focus each time it runs.
 */
package com.zenrirex.widget;

class ClearFocusDelayTask implements Runnable {

    final ClearFocusEditText textField;

    ClearFocusDelayTask(ClearFocusEditText textField) {
        this.textField = textField;
    }

    public void run() {
        textField.clearFocus();
    }

}
