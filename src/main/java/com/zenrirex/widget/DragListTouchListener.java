/*
 * Sends touches on the attached view into the sticky drag list's own onTouchEvent and returns that
 * result as the consumed flag.
 */
package com.zenrirex.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class DragListTouchListener implements OnTouchListener {

    final StickyDragListView listView;

    DragListTouchListener(StickyDragListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return listView.onTouchEvent(event);
    }
}
