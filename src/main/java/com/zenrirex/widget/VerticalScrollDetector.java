/*
 * A gesture listener that reports a scroll as handled only when the vertical distance is greater
 * than the horizontal one. Equal distances, or any exception, give false.
 */
package com.zenrirex.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VerticalScrollDetector extends GestureDetector.SimpleOnGestureListener {

    final StrictScrollListView listView;

    VerticalScrollDetector(StrictScrollListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        try {
            float y = Math.abs(distanceY);
            float x = Math.abs(distanceX);
            // For example, a distanceY of 12 and a distanceX of -5 give true.
            return y > x? true : false;
        } catch (Exception ex) {
            return false;
        }
    }
}
