/*
 * Renders the drawer menu as a SectionAdapter of MenuEntry rows under String headers. Item rows
 * reuse convertView when one is given, show or hide the entry's icon, and indent and unbold child
 * entries. Header rows show only their text. Rendering the donate icon reads the activity's
 * session, so that row needs a loaded session.
 */
package com.lorlazo.app;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrirex.util.StringUtils;
import com.zenrirex.widget.SectionAdapter;
import com.lorlazo.app205.R;

class MenuAdapter extends SectionAdapter<MenuEntry, String>
{
	final MenuFragment owner;
	
	MenuAdapter(MenuFragment fragment)
	{
		this.owner = fragment;
	}
	
	@Override
	public View getItemView(int position, View convertView, ViewGroup viewGroup, int viewType, MenuEntry entry)
	{
		// A recycled view may still carry the previous row's visibility, padding and typeface, so
		// every branch below resets them.
		View view = convertView;
		
		if (view == null)
		{
			view = LayoutInflater.from(owner.activity).inflate(R.layout.item_menu, viewGroup, false);
		}
		
		ImageView icon = (ImageView) view.findViewById(R.id.ivIcon);
		TextView title = (TextView) view.findViewById(R.id.tvTitle);
		TextView overlayText = (TextView) view.findViewById(R.id.tvIconOverlay);
		title.setText(entry.title);
		
		// Entries parsed from the menu JSON have no icon, so both the icon and its overlay are
		// hidden.
		if (entry.iconRes == null)
		{
			icon.setVisibility(View.GONE);
			overlayText.setVisibility(View.GONE);
		}
		else
		{
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(entry.iconRes);
			
			// The Integer is unboxed here, so the comparison is by value.
			if (entry.iconRes == R.drawable.donate)
			{
				overlayText.setVisibility(View.VISIBLE);
				// The session is used without a null check, so it must already be loaded.
				overlayText.setText(owner.activity.session.info.donateLabel);
			}
			else
			{
				overlayText.setVisibility(View.GONE);
			}
		}
		
		// Top-level rows get 16dp on every side; child rows start at 64dp to indent under their
		// parent.
		int padding = StringUtils.dpToPx(16.0f, owner.activity);
		int extraPadding = StringUtils.dpToPx(64.0f, owner.activity);
		
		if (entry.isChild)
		{
			title.setTypeface(null, Typeface.NORMAL);
			view.setPadding(extraPadding, padding, padding, padding);
		}
		else
		{
			title.setTypeface(null, Typeface.BOLD);
			view.setPadding(padding, padding, padding, padding);
		}
		
		// Rows alternate between dark and light gray by the parity of viewType.
		view.setBackgroundColor(ContextCompat.getColor(owner.activity,
				viewType % 2 == 0 ? R.color.gray1_dark : R.color.gray2_light));
		
		return view;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup viewGroup, int viewType, String headerText)
	{
		View view = convertView;
		
		if (view == null)
		{
			view = LayoutInflater.from(owner.activity).inflate(R.layout.header_menu, viewGroup, false);
		}
		
		TextView title = (TextView) view.findViewById(R.id.tvTitle);
		title.setText(headerText);
		
		return view;
	}
}
