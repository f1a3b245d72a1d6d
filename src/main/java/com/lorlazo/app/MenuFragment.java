/*
 * Fills the drawer menu. loadMenu adds the configured pages except the one with url "website",
 * then a "MORE PAGES" header, then entries parsed from the session's menu JSON: each object in
 * every array value, with its optional children as nested rows. Non-array values are skipped. The
 * footer is added once, and then the adapter is set on the list. This runs only for a fresh view,
 * and MenuItemClickListener handles taps.
 */
package com.lorlazo.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.util.StringUtils;
import com.lorlazo.app.model.NavItem;
import com.lorlazo.app205.R;

public class MenuFragment extends BaseContentFragment
{
	// Views
	private ListView listView;
	/**
	 * Starts null and takes the last JSON key read by loadMenu.
	 */
	private String title;
	private View footerView;
	
	MenuAdapter adapter;
	
	private void bindListView()
	{
		listView = (ListView) findViewById(R.id.listView1);
	}
	
	@Override
	public String getTitle(Context context)
	{
		return title;
	}
	
	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		return layoutInflater.inflate(R.layout.fragment_menu,
				container, false);
	}
	
	@Override
	protected void onFragmentReady(Bundle state, FragmentLaunchState launchState)
	{
		super.onFragmentReady(state, launchState);
		
		if (!launchState.viewReused)
		{
			bindListView();
			
			loadMenu();
			
			listView.setOnItemClickListener(new MenuItemClickListener(this));
		}
	}
	
	public void loadMenu()
	{
		adapter = new MenuAdapter(this);
		
		for (NavItem page : MyApplication.getAppConfig(activity).pages)
		{
			if (!StringUtils.areEqual(page.url, "website"))
				adapter.addItem(new MenuEntry(this, page));
		}
		
		try
		{
			// activity.session must already be loaded. A null session throws here, outside the
			// JSONException handler.
			JSONObject sections = new JSONObject(activity.session.menuJson);
			
			Iterator<String> keys = sections.keys();
			
			// Added even when the JSON has no keys.
			adapter.addHeader("MORE PAGES");
			
			while (keys.hasNext())
			{
				String key = keys.next();
				// Each key overwrites the title and refreshes the options menu, so the last key
				// iterated becomes the title.
				title = key;
				activity.supportInvalidateOptionsMenu();
				Object value = sections.get(key);
				
				if (value instanceof JSONArray)
				{
					JSONArray array = (JSONArray) value;
					
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject parent = array.getJSONObject(i);
						
						// getString throws JSONException when title or url is missing, which ends
						// all parsing; the entries added before that point stay.
						MenuEntry entry = new MenuEntry(this, parent.getString("title"), parent.getString("url"), false);
						adapter.addItem(entry);
						
						// optJSONArray gives null when children is absent or is not an array, so
						// no nested rows are added.
						JSONArray children = parent.optJSONArray("children");
						
						if (children != null)
						{
							for (int j = 0; j < children.length(); j++)
							{
								JSONObject child = children.getJSONObject(j);
								
								MenuEntry childEntry = new MenuEntry(this, child.getString("title"), child.getString("url"), true);
								adapter.addItem(childEntry);
							}
						}
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// The null check keeps the list at one footer if loadMenu runs again.
		if (footerView == null)
		{
			footerView = LayoutInflater.from(activity).inflate(R.layout.footer_menu, listView, false);
			footerView.findViewById(R.id.ivPoweredByLorlaZo).setOnClickListener(activity.clickListener);
			listView.addFooterView(footerView);
		}
		
		// The footer is added before the adapter is set, as older ListView versions require.
		listView.setAdapter(adapter);
	}
}
