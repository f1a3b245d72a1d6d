/*
 * Scrolls the list 20 pixels toward its later items, then reposts itself every 10 milliseconds on
 * the list's handler while items remain below the visible range or the first child's bottom is
 * above the list top.
 */
package com.zenrirex.widget;

import android.view.View;

class AutoScrollDownTask implements Runnable 
{
    final DragNDropListView list;
	AutoScrollDownTask(DragNDropListView list)
	{
		this.list = list;
	}
	
	@Override
	public void run()
	{
		int bottom, top;
		View firstChild = list.getChildAt(0);
		if (firstChild != null) {
			top = firstChild.getTop();
			bottom = firstChild.getBottom();
		}
		else {
			// With no child, both offsets count as 0.
			bottom = top = 0;
		}

		if (list.getLastVisiblePosition() < list.getCount() - 1 || bottom < 0) {
			list.setSelectionFromTop(list.getFirstVisiblePosition(), top - 20);
			list.handler.postDelayed(this, 10);
		}
	}
}
