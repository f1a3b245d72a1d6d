package com.zenrirex.widget;

import android.widget.ListAdapter;

/**
 * List adapter that also receives drag callbacks and reports its header count.
 */
public interface StickyListAdapter extends ListAdapter, StickyDragListener,
		se.emilsjolander.stickylistheaders.p {

	public int getHeaderCount();
}
