package com.zenrirex.widget;

import android.view.View;

/**
 * Scrolls the list 20 pixels back toward its first item, then reposts itself every 10 milliseconds
 * on the list's handler while an earlier item exists or the first child is cut off at the top.
 */
class AutoScrollUpTask implements Runnable 
{
    final DragNDropListView list;
	AutoScrollUpTask(DragNDropListView list)
	{
		this.list = list;
	}
	
	@Override
	public void run()
	{
		View firstChild = list.getChildAt(0);
		// Stays 0 with no child, so only the position test can then keep it running.
		int top = 0;
		if (firstChild != null) {
			top = firstChild.getTop();
		}

		if (list.getFirstVisiblePosition() > 0 || top < 0) {
			list.setSelectionFromTop(list.getFirstVisiblePosition(), top + 20);
			list.handler.postDelayed(this, 10);
		}
	}
}
