/*
 * Holds a position and an animate flag and, when run, passes them to the layout's updateLayout.
 */
package com.zenrirex.widget;

class DelayedLayoutTask implements Runnable 
{
	final DraggableLinearLayout layout;
	final int position;
	final boolean animate;
	
	DelayedLayoutTask(DraggableLinearLayout layout, int position, boolean animate)
	{
		this.layout = layout;
		this.position = position;
		this.animate = animate;
	}
	
	@Override
	public void run() {
		layout.updateLayout(position, animate);
	}
}
