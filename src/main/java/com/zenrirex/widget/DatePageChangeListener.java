/*
 * Keeps the date pager centered on index 10. onPageSelected records each new index in the adapter.
 * When scrolling goes idle, each step away from 10 slides the adapter's dates and cached views by
 * one page and moves currentPosition one step toward 10. One notifyDataSetChanged call then makes
 * the pager re-read view indexes through getItemPosition.
 */
package com.zenrirex.widget;

import android.support.v4.view.ViewPager;

class DatePageChangeListener implements ViewPager.OnPageChangeListener
{
	final DatePagerAdapter adapter;
	DatePageChangeListener(DatePagerAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			
			// Example: a swipe from 10 to 12 runs the loop twice, so the dates advance by two
			// steps and the view that was at 12 now sits at index 10.
			if (adapter.currentPosition > 10) {
				boolean changed = false;
				while(adapter.currentPosition > 10) {
					changed = true;
					
					// Refilling from dates[1] drops dates[0] and adds one step past the old last
					// date, with the calendar truncated as selectDate does.
					adapter.calendar.setTime(adapter.dates[1]);
					DatePagerAdapter.truncateCalendar(adapter.calendarField, adapter.calendar);

					for (int i = 0; i < adapter.dates.length; i++) {
						adapter.dates[i] = adapter.calendar.getTime();
						adapter.calendar.add(adapter.calendarField, adapter.step);
					}

					// Views move with their dates, and the freed last slot is null, so
					// instantiateItem builds it again.
					DatePagerAdapter.shiftViewsLeft(adapter.views);

					adapter.currentPosition --;
				}
				if (changed) {
					adapter.notifyDataSetChanged();
				}
			}
			else if (adapter.currentPosition < 10) {
				boolean changed = false;
				while (adapter.currentPosition < 10) {
					changed = true;
					// Mirror case: this refills backward from the second-to-last date, which drops
					// the last entry and adds one step before the old first.
					adapter.calendar.setTime(adapter.dates[adapter.dates.length - 2]);
					DatePagerAdapter.truncateCalendar(adapter.calendarField, adapter.calendar);

					for (int i = adapter.dates.length -1; i >= 0; i--) {
						adapter.dates[i] = adapter.calendar.getTime();
						adapter.calendar.add(adapter.calendarField, -adapter.step);
					}
					DatePagerAdapter.shiftViewsRight(adapter.views);

					adapter.currentPosition ++;
				}
				if (changed)
					adapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	public void onPageSelected(int position) {
		adapter.currentPosition = position;
		adapter.onPageSelected(position);
	}
}
