/*
 * Holds one grid cell's views, which the constructor looks up once. A tap on the cell's inner
 * layout goes to the activity's menu action handler with the url saved by the last bind. bind must
 * run before a click, because until then url is still null.
 */
package com.lorlazo.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlazo.app.model.NavItem;
import com.lorlazo.app205.R;

public class GridItemHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener
{
	final MainFragment owner;
	
	private LinearLayout itemLayout;
	private ImageView icon;
	private TextView overlayText;
	private TextView titleText;
	
	private String url;
	
	private void bindViews()
	{
		// The overlay view may be missing from a cell layout, in which case findViewById leaves it
		// null; bind checks for that.
		itemLayout = (LinearLayout) findView(R.id.layoutItem);
		icon = (ImageView) findView(R.id.ivItem);
		overlayText = (TextView) findView(R.id.tvItemOverlay);
		titleText = (TextView) findView(R.id.tvItem);
	}
	
	public View findView(final int id)
	{
		return this.itemView.findViewById(id);
	}
	
	public GridItemHolder(final MainFragment fragment, final View view)
	{
		super(view);
		owner = fragment;
		
		bindViews();
		
		// Only the inner item layout listens for clicks, not the whole itemView.
		this.itemLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(final View view)
	{
		owner.activity.handleMenuAction(url);
	}
	
	public void bind(final NavItem item)
	{
		// The resolved icon id is reused below to detect the donate item.
		final int iconResId = item.getIconResId(this.icon.getContext());
		this.icon.setImageResource(iconResId);
		this.titleText.setText(item.title);
		this.url = item.url;
		if (this.overlayText != null)
		{
			// The overlay is shown only for the donate icon, and only once session has loaded. In
			// every other case it is hidden, so a recycled holder never keeps a stale label.
			if ((iconResId == R.drawable.donate) && owner.activity.session != null)
			{
				this.overlayText.setVisibility(View.VISIBLE);
				this.overlayText.setText(owner.activity.session.info.donateLabel);
			}
			else
			{
				this.overlayText.setVisibility(View.GONE);
			}
		}
	}
}
