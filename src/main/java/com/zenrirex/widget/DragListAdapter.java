package com.zenrirex.widget;

import android.widget.ListAdapter;

/**
 * Adds the number of header rows shown before the adapter's items.
 */
public interface DragListAdapter extends ListAdapter, DragEventListener
{
	public int getHeaderCount();
}
