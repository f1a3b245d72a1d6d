/*
 * Snaps a number picker to a whole row once a touch scroll or fling comes to rest. When scrolling
 * or a fling starts, any running snap is cancelled and the scrolling flag is set. When the list
 * goes idle after scrolling, the nearer of the first visible row and the row after it becomes
 * current. The change listener is then told, and the scroller animates the offset back to zero
 * over 500 ms.
 */
package com.zenrirex.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SnapScrollListener implements OnScrollListener {

    final ScrollNumberPicker picker;
    /**
     * This flag is true from the start of a scroll until idle, so an idle state with no scrolling
     * before it does not snap.
     */
    boolean scrolling;
    private View childView;

    SnapScrollListener(ScrollNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE: {

                if (scrolling) {
                    childView = view.getChildAt(0);
                    int top = 0;
                    // For a first row with top -10 and bottom 40, the top is nearer, so that row
                    // is kept and scrolled 10 px back into place.
                    if (Math.abs(childView.getTop()) < Math.abs(childView.getBottom())) {
                        picker.currentPosition = picker.listView.getPositionForView(childView);
                        top = childView.getTop();
                    } else {
                        picker.currentPosition = picker.listView.getPositionForView(childView) + 1;
                        top = childView.getBottom();
                    }

                    if (picker.numberChangedListener != null) {
                        picker.numberChangedListener.onValueChanged(picker, picker.getCurrentNumber());
                    }

                    picker.scroller.startScroll(0, top, 0, -top, 500);
                    picker.scrollRunnable.run();
                }

                scrolling = false;
                break;
            }
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case OnScrollListener.SCROLL_STATE_FLING: {
                picker.scroller.forceFinished(true);
                scrolling = true;
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
