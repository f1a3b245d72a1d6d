/*
 * A callback that receives a MotionEvent through onTouchEvent and returns nothing.
 */
package com.zenrirex.widget;

import android.view.MotionEvent;

public interface OnMotionListener {

	void onTouchEvent(MotionEvent event);

}
