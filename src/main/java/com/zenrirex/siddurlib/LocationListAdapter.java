/*
 * Feeds the search-result list from a plain list of locations that SearchResultsCallback sets.
 * Each row shows only the location name. Rows are recycled through a LocationViewHolder stored in
 * the view's tag.
 */
package com.zenrirex.siddurlib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrirex.location.SavedLocation;
import com.zenrirex.util.Logger;

import java.util.List;

class LocationListAdapter extends BaseAdapter {
    final FindLocationFragment fragment;
    private List<SavedLocation> locations;

    LocationListAdapter(final FindLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getItem(int i) {
        return getLocation(i);
    }

    /**
     * Setting null is allowed and empties the list, since getCount reports 0 for a null list.
     */
    public void setLocations(List<SavedLocation> locations) {
        this.locations = locations;
        notifyDataSetChanged();
    }

    public SavedLocation getLocation(int i) {
        return locations.get(i);
    }

    @Override
    public int getCount() {
        return locations == null ? 0 : locations.size();
    }

    @Override
    public long getItemId(int i) {
        // Results have no stable ids, so the position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        LocationViewHolder holder = null;
        if (convertView == null) {
            row = LayoutInflater.from(fragment.hostActivity).inflate(LayoutRes.item_list_location, parent, false);
        }
        else {
            row = convertView;
        }
        // A tag is attached the first time a row is bound, so recycled rows reuse their cached
        // name view instead of searching the layout again.
        if (row.getTag() == null) {
            holder = new LocationViewHolder(this, row);
            row.setTag(holder);
        }
        else {
            holder = (LocationViewHolder) row.getTag();
        }

        SavedLocation location = getLocation(position);
        if (holder == null || holder.nameView == null || location == null) {
            Logger.log("DEBUG", "qua?");
        }
        holder.nameView.setText(location.name);
        return row;
    }
}
