package com.zenrirex.siddurlib;

/**
 * View and menu item ids read by this library.
 */
public final class IdRes {
    // zmanim screen
    public static final int siddurlib_layout_clickable = R.id.siddurlib_layout_clickable;
    public static final int siddurlib_tv_location = R.id.siddurlib_tv_location;
    public static final int siddurlib_iv_icon = R.id.siddurlib_iv_icon;
    public static final int cardNoResults = R.id.cardNoResults;
    public static final int siddurlib_pager = R.id.siddurlib_pager;
    public static final int siddurlib_titles = R.id.siddurlib_titles;
    public static final int siddurlib_listView1 = R.id.siddurlib_listView1;
    public static final int siddurlib_text1 = R.id.siddurlib_text1;
    public static final int siddurlib_text2 = R.id.siddurlib_text2;
    public static final int menu_date = R.id.menu_date;
    public static final int menu_push_reminders = R.id.menu_push_reminders;
}
