/*
 * A gesture listener that reports a scroll as handled only when the horizontal distance is greater
 * than the vertical one. Equal distances, or any exception, give false.
 */
package com.zenrirex.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HorizontalScrollDetector extends GestureDetector.SimpleOnGestureListener {

    final StrictScrollViewPager pager;

    HorizontalScrollDetector(StrictScrollViewPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        try {
            float x = Math.abs(distanceX);
            float y = Math.abs(distanceY);
            // For example, a distanceX of -8 and a distanceY of 3 give true.
            return x > y ? true : false;
        } catch (Exception e) {
            return false;
        }
    }
}
