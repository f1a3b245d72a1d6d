/*
 * Callbacks for a list drag, with list positions: when it starts, for each move to a new target,
 * and for the drop with its source and final positions.
 */
package com.zenrirex.widget;

import android.view.View;

public interface DragEventListener
{
	void onDragStart(DragNDropListView parent, View view, int position, long id);
	void onDragDrop(DragNDropListView parent, View view, final int fromPosition, final int toPosition, long id);
	void onDragMove(DragNDropListView parent, View view, final int position, final int targetPosition, long id);
}
