/*
 * Jumps the adapter's pager to center page 10 without animation; selectDate posts this after
 * rebuilding its pages.
 */
package com.zenrirex.widget;

class RecenterTask implements Runnable 
{
	final DatePagerAdapter owner;
	RecenterTask(DatePagerAdapter owner)
	{
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.pager.setCurrentItem(10, false);
	}
}
