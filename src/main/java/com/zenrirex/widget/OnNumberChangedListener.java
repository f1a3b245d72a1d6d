/*
 * A callback that is given the number picker and its newly chosen value.
 */
package com.zenrirex.widget;

public interface OnNumberChangedListener {

    void onValueChanged(ScrollNumberPicker picker, int newVal);

}
