/*
 * One drawer menu row. It is built either from a grid nav item, which is always top-level and
 * carries its icon, or from a title and url out of the session's menu JSON, which has no icon and
 * a nesting flag.
 */
package com.lorlazo.app;

import com.lorlazo.app.model.NavItem;

class MenuEntry
{
	public final String title;
	public final String url;
	public final Integer iconRes;
	public final boolean isChild;
	
	final MenuFragment owner;
	
	public MenuEntry(MenuFragment fragment, NavItem gridItem)
	{
		this.owner = fragment;
		this.title = gridItem.title;
		this.url = gridItem.url;
		// Resolved with the fragment's activity as the context.
		this.iconRes = gridItem.getIconResId(fragment.activity);
		this.isChild = false;
	}
	
	public MenuEntry(MenuFragment fragment, String title, String url, boolean nested)
	{
		this.owner = fragment;
		this.title = title;
		this.url = url;
		this.iconRes = null;
		this.isChild = nested;
	}
}
