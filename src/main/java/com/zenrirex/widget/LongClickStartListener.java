/*
 * Flags the layout as ready to start a drag; returning true consumes the long click.
 */
package com.zenrirex.widget;

import android.view.View;

class LongClickStartListener implements View.OnLongClickListener 
{
	final DraggableLinearLayout layout;
	LongClickStartListener(DraggableLinearLayout layout)
	{
		this.layout = layout;
	}
	@Override
	public boolean onLongClick(View v) 
	{
		// signal ready to start drag
		layout.dragReady = true;
		
		return true;
	}
}
