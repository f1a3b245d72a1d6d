/*
 * Forwards a tapped row's position to the ZmanimListAdapter of the same page. That adapter then
 * shows the row's Hebrew name and description in an alert.
 */
package com.zenrirex.siddurlib;

import android.view.View;
import android.widget.AdapterView;

class PageItemClickListener implements AdapterView.OnItemClickListener {

    final ZmanimPagerAdapter pagerAdapter;
    final ZmanimListAdapter zmanimAdapter;

    PageItemClickListener(ZmanimPagerAdapter pagerAdapter, ZmanimListAdapter zmanimAdapter) {

        this.pagerAdapter = pagerAdapter;
        this.zmanimAdapter = zmanimAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        zmanimAdapter.showDetails(position);

    }
}
