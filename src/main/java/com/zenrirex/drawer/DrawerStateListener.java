/*
 * Receives the drawer views that the toggle reports as opened or closed.
 */
package com.zenrirex.drawer;

import android.view.View;

public interface DrawerStateListener 
{
	public void onDrawerClosed(View drawerView);
	public void onDrawerOpened(View drawerView);
}
