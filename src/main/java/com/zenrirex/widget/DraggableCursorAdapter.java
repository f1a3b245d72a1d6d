/*
 * Cursor adapter that shows rows in a drag-edited order without moving cursor data. In order,
 * entry i is the cursor row shown at position i, and each position-taking override reads through
 * it. onDragStart hides the dragged row's slot, onDragMove moves its entry to each new target and
 * hides that slot, and onDragDrop applies the final move and shows the row again. Swapping the
 * cursor resets order to identity, so any reordering is lost. getOrder exposes the array.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;

public class DraggableCursorAdapter extends SimpleCursorAdapter implements DragListAdapter
{
	int dragHandleId;
	/**
	 * False only while swapCursor replaces the cursor, so getItemId ignores the old order then.
	 */
	private boolean useMapping;

	public DraggableCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int dragHandleId)
	{
		super(context, layout, c, from, to, 0);
		this.dragHandleId = dragHandleId;

		// Builds the identity mapping for the constructor's cursor before mapping is turned on.
		rebuildOrder();
		this.useMapping = true;
	}

	/**
	 * Indexed by position without header rows; its length equals the cursor's row count.
	 */
	private int[] order;
	/**
	 * A boxed Integer so that null can mean no row is hidden.
	 */
	private Integer hiddenPosition;

	@Override
	public Cursor swapCursor(Cursor c)
	{
		// ignore mapping for a brief time (until order is rebuilt)
		this.useMapping = false;
		
		Cursor result = super.swapCursor(c);

		// force null
		this.order = null;

		// then rebuild mapping tables
		this.rebuildOrder();

		this.useMapping = true;

		return result;
	}

	private void rebuildOrder()
	{
		Cursor cursor = this.getCursor();
		// Stays empty when the cursor is null or moveToFirst fails because it has no rows.
		this.order = new int[0];

		if (cursor != null && cursor.moveToFirst()) {
			this.order = new int[cursor.getCount()];

			for (int i = 0; i < order.length; i++) {
				this.order[i] = i;
			}
		}
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		// Each override translates the shown position into a cursor row through order before
		// delegating.
		return super.getDropDownView(order[position], convertView, parent);
	}

	@Override
	public Object getItem(int position)
	{
		return super.getItem(order[position]);
	}

	@Override
	public int getItemViewType(int position)
	{
		return super.getItemViewType(order[position]);
	}

	@Override
	public long getItemId(int position)
	{
		// While swapCursor runs, order may still be sized for the old cursor, so positions pass
		// through unmapped.
		if (!this.useMapping) {
			return super.getItemId(position);
		}
		else {
			return super.getItemId(order[position]);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(order[position], convertView, parent);
		// The null check must come first, because comparing a null Integer with an int unboxes it
		// and throws.
		if (this.hiddenPosition != null && this.hiddenPosition == position) {
			view.setVisibility(View.INVISIBLE);
		}
		else {
			// A recycled view may have been hidden earlier, so visibility is reset here.
			view.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return super.isEnabled(order[position]);
	}

	@Override
	public void onDragStart(DragNDropListView parent, View view, int position, long id)
	{
		// getView counts positions without the header rows.
		this.hiddenPosition = position - parent.getHeaderViewsCount();
	}

	@Override
	public void onDragMove(DragNDropListView parent, View view, final int position, final int targetPosition, long id)
	{
		// List positions include header rows, so those are subtracted before indexing order.
		int pos = position - parent.getHeaderViewsCount();
		int tar = targetPosition - parent.getHeaderViewsCount();

		int val = order[pos];

		// The entries between the two slots shift by one toward pos. Example: with order
		// [0,1,2,3], pos 1 and tar 3 give [0,2,3,1]; pos 3 and tar 1 give [0,3,1,2].
		if (pos < tar) {
			for (int i = pos; i < tar; i++) {
				order[i] = order[i + 1];
			}
		}
		else if (tar < pos) {
			for (int i = pos; i > tar; i--) {
				order[i] = order[i - 1];
			}
		}
		order[tar] = val;

		// The hidden slot follows the dragged row to its new position.
		hiddenPosition = tar;
	}

	@Override
	public void onDragDrop(DragNDropListView parent, View view, final int fromPosition, final int toPosition, long id)
	{
		int from = fromPosition - parent.getHeaderViewsCount();
		int to = toPosition - parent.getHeaderViewsCount();
		// Same single-entry move as in onDragMove, from from to to.
		int val = order[from];

		if (from < to) {
			for (int i = from; i < (to); i++) {
				order[i] = order[i + 1];
			}
		}
		else if (to < from) {
			for (int i = from; i > (to); i--) {
				order[i] = order[i - 1];
			}
		}
		order[to] = val;

		// done dropping; make it reappear
		this.hiddenPosition = null;
	}

	@Override
	public int getDragHandleId()
	{
		return this.dragHandleId;
	}

	/**
	 * Returns the field itself rather than a copy, so changes made through it alter the shown
	 * order.
	 */
	public int[] getOrder()
	{
		return this.order;
	}
}
