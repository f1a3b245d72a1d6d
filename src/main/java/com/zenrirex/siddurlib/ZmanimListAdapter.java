/*
 * Lists one pager page's zmanim. The rows are computed once, in the constructor, through
 * ZmanimFragment.getZmanimItems for the page's date. getView binds each row's name and time,
 * re-reading the pronunciation and language settings each time. showDetails, called from
 * PageItemClickListener, opens an alert with a row's Hebrew name and description.
 */
package com.zenrirex.siddurlib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrirex.util.DialogUtils;

import java.util.ArrayList;
import java.util.Date;

class ZmanimListAdapter extends BaseAdapter {
    final ZmanimFragment fragment;

    private ArrayList<ZmanimTime> items;
    private Date date;

    public ZmanimListAdapter(ZmanimFragment fragment, Date date) {
        this.fragment = fragment;
        this.date = date;
        // Rows are built only here, so this adapter never recomputes them for later setting or
        // location changes.
        items = fragment.getZmanimItems(this.date);
    }

    public void showDetails(int position) {
        // The alert title is always the Hebrew name, whatever the language setting.
        DialogUtils.showAlert(this.fragment.hostActivity, items.get(position).nameHebrew, items.get(position).description, this.fragment.getString(android.R.string.ok));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ZmanimTime getZmanim(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getZmanim(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row view keeps its layout, and both texts are set below, so no earlier row's
        // values remain.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(fragment.hostActivity);
            view = inflater.inflate(LayoutRes.item_list_zmanim, parent, false);
        }

        TextView text1 = (TextView) view.findViewById(IdRes.siddurlib_text1);
        TextView text2 = (TextView) view.findViewById(IdRes.siddurlib_text2);

        ZmanimTime zItem = getZmanim(position);

        // Read on every bind, so a language or pronunciation change appears on the next redraw
        // without rebuilding the rows.
        boolean useAlternateTrans = SiddurSettings.usesAlternatePronunciation(fragment.hostActivity);
        boolean useHebrew = SiddurSettings.isHebrewLanguage(fragment.hostActivity);

        text1.setText(zItem.pickName(useAlternateTrans, useHebrew));
        // The last row is the about row from getZmanimItems, whose time is null, so its time text
        // is left empty.
        if (position == getCount() - 1) {
            text2.setText("");
        } else {
            text2.setText(items.get(position).formatTime(useHebrew));
        }
        return view;
    }
}
