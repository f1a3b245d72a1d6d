/*
 * Pager adapter that builds each day's zmanim page for ZmanimFragment. Each page gets its own
 * ZmanimListAdapter, computing that date's rows, and a PageItemClickListener that opens row
 * details. Paging, titles and date selection come from the DatePagerAdapter base.
 */
package com.zenrirex.siddurlib;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.viewpagerindicator.TitlePageIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;

class ZmanimPagerAdapter extends com.zenrirex.widget.DatePagerAdapter {
    final ZmanimFragment fragment;

    ZmanimPagerAdapter(ZmanimFragment fragment, int dateType, int initSize, SimpleDateFormat datetimeFormat, ViewPager viewPager, TitlePageIndicator pageIndicator, Date initDate) {
        super(dateType, initSize, datetimeFormat, viewPager, pageIndicator, initDate);
        this.fragment = fragment;
    }

    @Override
    public View createPageView(Date date) {
        LayoutInflater inflater = LayoutInflater.from(fragment.hostActivity);
        // The fragment's pager serves only as the layout parent, and the view is not attached
        // here.
        View pageView = inflater.inflate(LayoutRes.page_zmanim, fragment.viewPager, false);

        ListView listView = (ListView) pageView.findViewById(IdRes.siddurlib_listView1);
        // A new list adapter per page computes the rows for that page's date when the page is
        // created.
        ZmanimListAdapter aTimesAdapter = new ZmanimListAdapter(fragment, date);
        listView.setOnItemClickListener(new PageItemClickListener(this, aTimesAdapter));

        listView.setAdapter(aTimesAdapter);

        return pageView;
    }
}
