/*
 * When run, stores the layout's parent in parentView if none is stored yet and that parent is a
 * View.
 */
package com.zenrirex.widget;

import android.view.View;

class ParentLookupTask implements Runnable
{
	final DraggableLinearLayout layout;
	ParentLookupTask(DraggableLinearLayout layout)
	{
		this.layout = layout;
	}
	@Override
	public void run() {
		if (layout.parentView == null && layout.getParent() instanceof View) {
			layout.parentView = (View) layout.getParent();
		}
	}
}
