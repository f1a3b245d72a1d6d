/*
 * Supplies the navigation grid's cells from a fixed array of nav items, and picks the light or
 * normal cell layouts once, in the constructor. Each position inflates either a regular cell or a
 * full-width cell. The choice comes from getItemViewType, and GridSpanLookup reads that same view
 * type to size spans, so the two must stay in step. A holder is bound by handing it the item at
 * its position.
 */
package com.lorlazo.app;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlazo.app.model.NavItem;
import com.lorlazo.app205.R;

public class GridAdapter extends RecyclerView.Adapter<GridItemHolder>
{
	/**
	 * Passed to every holder so that a cell's click can reach the activity.
	 */
	final MainFragment owner;
	
	private final NavItem[] items;
	private final int itemLayout;
	private final int footerLayout;
	
	public GridAdapter(final MainFragment fragment, final NavItem[] navItems, final ThemeStyle themeStyle)
	{
		this.owner = fragment;
		this.items = navItems;
		
		// NORMAL and any other value both take the default layouts.
		switch (themeStyle)
		{
			case LIGHT:
				itemLayout = R.layout.item_grid_light;
				footerLayout = R.layout.item_grid_full_span_light_footer;
				break;
			case NORMAL:
			default:
				itemLayout = R.layout.item_grid;
				footerLayout = R.layout.item_grid_full_span;
				break;
		}
	}
	
	@Override
	public GridItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		final View view;
		// Type 1 is the lone item in the last row, which gets the full-span layout.
		if (viewType == 1)
		{
			view = LayoutInflater.from(parent.getContext())
					.inflate(this.footerLayout, parent, false);
		}
		else
		{
			view = LayoutInflater.from(parent.getContext())
					.inflate(this.itemLayout, parent, false);
		}
		return new GridItemHolder(this.owner, view);
	}
	
	@Override
	public void onBindViewHolder(GridItemHolder holder, int position)
	{
		bindItem(holder, position);
	}
	
	public void bindItem(GridItemHolder holder, int position)
	{
		holder.bind(this.items[position]);
	}
	
	@Override
	public int getItemCount()
	{
		return this.items.length;
	}
	
	// A lone item in the last row spans the whole row
	@Override
	public int getItemViewType(final int position)
	{
		int viewType = 0;
		// With three columns, 7 items give 7 % 3 == 1, so position 6 gets type 1 and fills its
		// row. With 6 or 8 items no position gets type 1.
		if (this.items.length % 3 == 1 && position == this.items.length - 1)
		{
			viewType = 1;
		}
		return viewType;
	}
}
