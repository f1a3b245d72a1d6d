/*
 * Sizes grid spans from the adapter's view type: a regular cell takes one of the three columns and
 * the lone last cell takes all three. Reads owner.gridAdapter, so the adapter must be set before
 * the grid lays out.
 */
package com.lorlazo.app;

import android.support.v7.widget.GridLayoutManager;

public class GridSpanLookup extends GridLayoutManager.SpanSizeLookup
{
	final MainFragment owner;
	
	public GridSpanLookup(final MainFragment fragment)
	{
		super();
		this.owner = fragment;
	}
	
	@Override
	public int getSpanSize(final int position)
	{
		switch (this.owner.gridAdapter.getItemViewType(position))
		{
			case 0:
			{
				return 1;
			}
			case 1:
			{
				return 3;
			}
			default:
			{
				return -1;
			}
		}
	}
}
