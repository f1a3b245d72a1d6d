/*
 * Scrolls the wrapped list up 30 px and reposts itself on the list's handler every 5 ms. It keeps
 * going while earlier rows exist or the first child's top sits above the edge.
 */
package com.zenrirex.widget;

import android.view.View;

class AutoScrollUpRunnable implements Runnable {

    final StickyDragListView listView;

    AutoScrollUpRunnable(StickyDragListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {

        View child = listView.getWrappedList().getChildAt(0);
        int top = (child != null) ? child.getTop() : 0;
        if(!(listView.getFirstVisiblePosition() > 0 || top < 0)) {
        } else {
            listView.scrollListByOffset(-30);
            listView.handler.postDelayed(this, 5);
        }

    }

}
