package com.zenrirex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ViewPager that takes over a drag only when it is mostly horizontal, so vertical drags reach the
 * spinners on its pages.
 */
public class StrictScrollViewPager extends ViewPager {

    private final GestureDetector detector;

    public StrictScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new HorizontalScrollDetector(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both see every event, so each keeps track of the whole gesture.
        boolean intercept = super.onInterceptTouchEvent(ev);
        return detector.onTouchEvent(ev) && intercept;
    }
}
