/*
 * Drag mode is on while dragPosition holds a valid position, which the long-press listener sets.
 * onTouchEvent then consumes every event, reports each move to the adapter and queues an edge
 * scroll; up or cancel turns drag mode off again. The handler and both scroll tasks are kept
 * across events so pending scrolls can be removed.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Sticky-header list whose rows are dragged to a new place after a long press; the adapter moves
 * its items in onItemMoved. Near the top or bottom edge the list scrolls by itself.
 */
public class StickyDragListView extends StickyListHeadersListView {

    final Handler handler = new Handler();
    int dragPosition = AdapterView.INVALID_POSITION;
    private final Runnable scrollUp = new AutoScrollUpRunnable(this);
    private final Runnable scrollDown = new AutoScrollDownRunnable(this);

    public StickyDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new DragListTouchListener(this));
        setOnItemLongClickListener(new DragStartListener(this));
    }

    void scrollListByOffset(int offset) {
        getWrappedList().scrollListBy(offset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        StickyListAdapter adapter = (StickyListAdapter) getAdapter();
        ListView list = getWrappedList();
        int y = (int) event.getY();
        int action = event.getActionMasked();
        // Pending scrolls are dropped on every event, so at most one is queued and none outlives
        // the drag.
        handler.removeCallbacks(scrollUp);
        handler.removeCallbacks(scrollDown);
        if (action == MotionEvent.ACTION_MOVE) {
            long id = getItemIdAtPosition(dragPosition);
            // getChildAt gives null when the dragged row is scrolled out of view, so the adapter
            // may receive a null view.
            View view = list.getChildAt(dragPosition - list.getFirstVisiblePosition());
            int target = list.pointToPosition((int) event.getX(), y);
            // Gaps between rows give INVALID_POSITION and are skipped; onItemMoved receives the
            // old and new positions before dragPosition follows.
            if (target != AdapterView.INVALID_POSITION && target != dragPosition) {
                View targetView = list.getChildAt(target - list.getFirstVisiblePosition());
                adapter.onItemMoved(this, view, targetView, dragPosition, target, getCount(), id);
                dragPosition = target;
            }
            adapter.onItemDrag(this, view, dragPosition, getCount(), id);
            // The edge zones are an eighth of the height: on an 800 px list, Y below 100 scrolls
            // up and Y above 700 scrolls down.
            int edge = getHeight() / 8;
            if (y < edge) {
                handler.post(scrollUp);
            } else if (y > getHeight() - edge) {
                handler.post(scrollDown);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragPosition = AdapterView.INVALID_POSITION;
        }
        return true;
    }
}
