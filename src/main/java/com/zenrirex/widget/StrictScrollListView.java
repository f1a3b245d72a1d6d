package com.zenrirex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that takes a drag from its rows only when the drag is more vertical than horizontal.
 */
public class StrictScrollListView extends ListView {

    private final GestureDetector detector;

    public StrictScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new VerticalScrollDetector(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every event, the down included, so it measures from where the drag
        // began.
        boolean vertical = detector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev) && vertical;
    }
}
