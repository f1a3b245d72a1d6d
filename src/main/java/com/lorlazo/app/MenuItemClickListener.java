/*
 * Handles a tap on a drawer menu row: it passes the entry's url to the activity's menu action
 * handler and then closes the drawer.
 */
package com.lorlazo.app;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final MenuFragment owner;
	
	MenuItemClickListener(final MenuFragment fragment)
	{
		this.owner = fragment;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view,
	                        final int position, final long id)
	{
		// The footer row holds no entry.
		MenuEntry entry = (MenuEntry) adapterView.getItemAtPosition(position);
		if (entry == null)
		{
			return;
		}
		owner.activity.handleMenuAction(entry.url);
		// The drawer closes only after a real entry has been handled.
		owner.activity.navigation.closeDrawer(Gravity.LEFT);
	}
}
