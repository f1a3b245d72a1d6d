/*
 * An adapter contract that joins list data, drag callbacks, sticky headers and a header count.
 */
package com.zenrirex.widget;

import android.widget.ListAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public interface StickyListAdapter extends ListAdapter, StickyDragListener,
		StickyListHeadersAdapter {

	public int getHeaderCount();
}
