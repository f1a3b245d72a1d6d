package com.zenrirex.widget;

import android.view.View;

/**
 * Callbacks from a sticky drag list for a long press, a drag in progress, and an item moved
 * between positions.
 */
public interface StickyDragListener {

	void onItemMoved(StickyDragListView parent, View view, View target, int fromPosition, int toPosition, int itemCount, long id);

	void onItemDrag(StickyDragListView parent, View view, int position, int itemCount, long id);

	void onItemLongPress(StickyDragListView parent, View view, int position, long id);

}
