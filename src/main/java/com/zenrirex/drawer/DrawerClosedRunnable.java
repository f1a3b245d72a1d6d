/*
 * Runs after a drawer closes: clears the handler's pending-close flag, then rebuilds the options
 * menu.
 */
package com.zenrirex.drawer;

class DrawerClosedRunnable implements Runnable 
{
	private DrawerToggle toggle;


	DrawerClosedRunnable(DrawerToggle toggle)
	{
		this.toggle = toggle;
	}

	@Override
	public void run() 
	{
		toggle.owner.pending_close = false;
		toggle.owner.fragmentActivity.supportInvalidateOptionsMenu();
	}
}
