package com.zenrirex.widget;

import android.widget.ListAdapter;

/**
 * Adds the id of the view in each row that starts a drag.
 */
public interface DragListAdapter extends ListAdapter, DragEventListener
{
	public int getDragHandleId();
}
