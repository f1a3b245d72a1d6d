/*
 * Deferred task that asks the drawer handler to close every open drawer.
 */
package com.zenrirex.drawer;

class CloseDrawersRunnable implements Runnable 
{
	DrawerHandler owner;
	
	
	CloseDrawersRunnable(DrawerHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() 
	{
		owner.closeDrawers();
	} 
}
