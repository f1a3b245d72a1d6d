/*
 * Supplies a number picker's list with one row per integer from minValue to maxValue, both
 * included. Each row is a FrameLayout the size of the picker, holding an inflated TextView that
 * shows the formatted number for position + minValue. Rows are enabled only while the picker is
 * editable. Changing either bound notifies the list so it rebuilds its rows.
 */
package com.zenrirex.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

class NumberAdapter extends BaseAdapter {

    final ScrollNumberPicker picker;
    private int layoutResId;
    private int minValue;
    private int maxValue;

    public NumberAdapter(ScrollNumberPicker picker, int resource, int minValue, int maxValue) {
        this.picker = picker;
        this.layoutResId = resource;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        notifyDataSetChanged();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return picker.editable;
    }

    @Override
    public boolean isEnabled(int position) {
        return picker.editable;
    }

    @Override
    public int getCount() {
        // The count includes both ends, so a range of 1 to 12 gives 12 rows and 0 to 59 gives 60.
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position, not the number shown; add minValue to get the displayed value.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FrameLayout row = null;
        if (convertView == null) {
            row = new FrameLayout(picker.getContext());
            // Each row takes the picker's full width and height, so one number fills the picker's
            // view.
            row.setLayoutParams(new AbsListView.LayoutParams(picker.getWidth(), picker.getHeight()));
            TextView view = (TextView) LayoutInflater.from(picker.getContext())
                    .inflate(layoutResId, row, false);
            // When a custom text size is set, AutoFitTextView refitting is turned off first so
            // that it keeps the fixed size.
            if (picker.textSize != null) {
                if (view instanceof AutoFitTextView) {
                    ((AutoFitTextView) view).setRefitEnabled(false);
                }
                view.setTextSize(picker.textSize);
            }

            view.setText(picker.numberFormat.format(position + minValue));

            row.addView(view);
        } else {
            // A recycled row gets a fresh size and fresh text but keeps the text size it was given
            // when it was created.
            row = (FrameLayout) convertView;
            row.setLayoutParams(new AbsListView.LayoutParams(picker.getWidth(), picker.getHeight()));
            TextView view = (TextView) row.getChildAt(0);
            view.setText(picker.numberFormat.format(position + minValue));
        }

        return row;

    }
}
