package com.zenrirex.widget;

import android.view.View;

class AutoScrollDownRunnable implements Runnable {

    final StickyDragListView listView;

    AutoScrollDownRunnable(StickyDragListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {

        View child = listView.getWrappedList().getChildAt(listView.getWrappedList().getChildCount() - 1);
        int bottom = (child != null) ? child.getBottom() : 0;
        // Repeats 30 px down every 5 ms while rows remain below, or while the last child's bottom
        // is below the list's bottom edge. With no children, bottom counts as 0.
        if(!(listView.getLastVisiblePosition() < listView.getCount() - 1 || bottom > listView.getWrappedList().getHeight())) {
        } else {
            listView.scrollListByOffset(30);
            listView.handler.postDelayed(this, 5);
        }

    }

}
