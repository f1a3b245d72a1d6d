package com.lorlazo.app;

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
	                        final int n, final long n2)
	{
		MenuEntry entry = (MenuEntry) owner.adapter.getItem(n);
		owner.activity.openUrl(entry.url);
		// 3 is Gravity.LEFT, the side the drawer is closed from.
		owner.activity.menuDrawer.closeDrawer(3);
	}
}
