/*
 * Runs after a drawer opens and asks the activity to rebuild its options menu.
 */
package com.zenrirex.drawer;

class DrawerOpenedRunnable implements Runnable 
{
	private DrawerToggle toggle;


	DrawerOpenedRunnable(DrawerToggle toggle)
	{
		this.toggle = toggle;
	}

	@Override
	public void run() 
	{
		toggle.owner.fragmentActivity.supportInvalidateOptionsMenu();
	}
}
