/*
 * A touch on a row's handle snapshots the row and starts a drag. Each later event recomputes the
 * target row; on moves it reports changes of position and queues an edge scroll. Up or cancel
 * reports the drop and clears the drag state. dispatchDraw paints the snapshot at the last touch
 * Y.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows are dragged by their handle, the view whose id the adapter gives as
 * getDragHandleId(). Each move goes to the adapter first, then to the listener, with the row's
 * current position; a picture of the row follows the finger, and the list scrolls near its edges.
 */
public class DragNDropListView extends ListView
{
	Handler handler = new Handler();
	private final Runnable scrollUp = new AutoScrollUpTask(this);
	private final Runnable scrollDown = new AutoScrollDownTask(this);
	private DragListAdapter adapter;
	private DragEventListener listener;
	private View dragView;
	private Bitmap dragImage;
	/**
	 * position is the dragged row's current list position, dragY the latest touch Y, and grabY the
	 * touch's offset from the row's top.
	 */
	private int position, dragY, grabY;
	private long id;

	public DragNDropListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDragNDropAdapter(DragListAdapter adapter)
	{
		this.adapter = adapter;
		setAdapter(adapter);
	}

	public void setOnItemDragNDropListener(DragEventListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int x = (int) ev.getX();
		// Updated on every event so that dispatchDraw follows the finger.
		dragY = (int) ev.getY();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dragView == null && adapter != null) {
			int pos = pointToPosition(x, dragY);
			View row = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
			View handle = row == null ? null : row.findViewById(adapter.getDragHandleId());
			Rect hit = new Rect();
			if (handle != null) {
				handle.getDrawingRect(hit);
				offsetDescendantRectToMyCoords(handle, hit);
			}
			// With no handle the rectangle stays empty and contains no point, so the touch falls
			// through to normal handling.
			if (hit.contains(x, dragY)) {
				dragView = row;
				position = pos;
				id = getItemIdAtPosition(pos);
				// Keeps the picture at the same offset under the finger: a row top of 120 and a
				// touch at 150 give 30, so a finger at 300 draws the picture from 270.
				grabY = dragY - row.getTop();
				dragImage = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
				row.draw(new Canvas(dragImage));
				adapter.onDragStart(this, row, pos, id);
				if (listener != null) {
					listener.onDragStart(this, row, pos, id);
				}
				invalidateViews();
				return true;
			}
		}
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}

		int target = pointToPosition(x, dragY);
		// Positions outside the adapter's items, headers and INVALID_POSITION included, keep the
		// current one: with one header and five items, only 1..5 are taken.
		if (target < getHeaderViewsCount() || target >= getHeaderViewsCount() + adapter.getCount()) {
			target = position;
		}
		// Any pending edge scroll is dropped, so at most one is queued per event.
		handler.removeCallbacks(scrollUp);
		handler.removeCallbacks(scrollDown);
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			if (target != position) {
				adapter.onDragMove(this, dragView, position, target, id);
				if (listener != null) {
					listener.onDragMove(this, dragView, position, target, id);
				}
				position = target;
			}
			// The top and bottom fifths start scrolling: on a 1000 px list, Y below 200 scrolls up
			// and Y above 800 scrolls down.
			if (dragY < getHeight() / 5) {
				handler.post(scrollUp);
			}
			else if (dragY > getHeight() * 4 / 5) {
				handler.post(scrollDown);
			}
		}
		else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			adapter.onDragDrop(this, dragView, position, target, id);
			if (listener != null) {
				listener.onDragDrop(this, dragView, position, target, id);
			}
			dragView = null;
			dragImage = null;
			invalidateViews();
		}
		invalidate();
		// While dragging, every event is consumed, so the ListView never scrolls or clicks on its
		// own.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		if (dragImage != null) {
			canvas.drawBitmap(dragImage, 0, dragY - grabY, null);
		}
	}
}
