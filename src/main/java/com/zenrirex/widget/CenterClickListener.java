/*
 * Passes a click on the indicator's center title to the adapter, which opens a date picker for
 * that page unless its listener handles it.
 */
package com.zenrirex.widget;

import com.viewpagerindicator.TitlePageIndicator;

class CenterClickListener implements TitlePageIndicator.OnCenterItemClickListener {
    final DatePagerAdapter adapter;
    CenterClickListener(DatePagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onCenterItemClick(int position) {
        adapter.showDatePicker(position);
    }
}
