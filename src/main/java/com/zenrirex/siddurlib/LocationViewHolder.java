/*
 * Caches the name TextView of one search-result row so LocationListAdapter finds it once per row
 * view rather than on every bind.
 */
package com.zenrirex.siddurlib;

import android.view.View;
import android.widget.TextView;

class LocationViewHolder {
    final LocationListAdapter adapter;
    private View rootView;
    TextView nameView;

    public LocationViewHolder(final LocationListAdapter adapter, final View rootView) {
        this.adapter = adapter;
        this.rootView = rootView;
        nameView = (TextView) findViewById(IdRes.siddurlib_textView1);
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

}
