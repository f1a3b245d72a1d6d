/*
 * Republishes R.id values of this package as public constants, each field holding the R.id value
 * of the same name. The set mixes ids of views with ids of menu items.
 */
package com.zenrirex.siddurlib;

/**
 * View and menu item ids read by this library.
 */
public final class IdRes {
    public static final int siddurlib_dragListView1 = R.id.siddurlib_dragListView1;
    public static final int siddurlib_progress_list = R.id.siddurlib_progress_list;
    public static final int siddurlib_tv_noResults = R.id.siddurlib_tv_noResults;
    public static final int siddurlib_textView1 = R.id.siddurlib_textView1;
    public static final int siddurlib_handle = R.id.siddurlib_handle;
    public static final int siddurlib_iv_icon = R.id.siddurlib_iv_icon;
    public static final int siddurlib_iv_selectedOverlay = R.id.siddurlib_iv_selectedOverlay;
    public static final int siddurlib_btn_gps = R.id.siddurlib_btn_gps;
    public static final int siddurlib_progress_gps = R.id.siddurlib_progress_gps;
    public static final int siddurlib_editText_location = R.id.siddurlib_editText_location;
    public static final int siddurlib_listView1 = R.id.siddurlib_listView1;
    public static final int siddurlib_editText_locName = R.id.siddurlib_editText_locName;
    public static final int siddurlib_editText_latitude = R.id.siddurlib_editText_latitude;
    public static final int siddurlib_editText_longitude = R.id.siddurlib_editText_longitude;
    public static final int siddurlib_editText_elevation = R.id.siddurlib_editText_elevation;
    public static final int siddurlib_editText_candleOffset = R.id.siddurlib_editText_candleOffset;
    public static final int siddurlib_switch_inIsrael = R.id.siddurlib_switch_inIsrael;
    public static final int siddurlib_spinner_timeZone = R.id.siddurlib_spinner_timeZone;
    /**
     * These menu_ fields are item ids from R.id, not menu resources; the R.menu ids live in
     * MenuRes.
     */
    public static final int menu_add = R.id.menu_add;
    public static final int menu_edit = R.id.menu_edit;
    public static final int menu_delete = R.id.menu_delete;
    public static final int menu_done = R.id.menu_done;
    /**
     * Ids without the siddurlib_ prefix still come from this package's single R.id table.
     */
    public static final int btn_finish = R.id.btn_finish;
    public static final int btn_resetMyPassword = R.id.btn_resetMyPassword;
    public static final int editTextConfirmEmail = R.id.editTextConfirmEmail;
    /**
     * ViewIds.editTextEmail copies this same R.id.editTextEmail, so both constants hold one
     * identical id.
     */
    public static final int editTextEmail = R.id.editTextEmail;
    public static final int siddurlib_layout_clickable = R.id.siddurlib_layout_clickable;
    public static final int siddurlib_tv_location = R.id.siddurlib_tv_location;
    public static final int cardNoResults = R.id.cardNoResults;
    public static final int siddurlib_pager = R.id.siddurlib_pager;
    public static final int siddurlib_titles = R.id.siddurlib_titles;
    public static final int siddurlib_text1 = R.id.siddurlib_text1;
    public static final int siddurlib_text2 = R.id.siddurlib_text2;
    /**
     * menu_date and menu_push_reminders are also R.id item ids, read from whatever menu inflates
     * them.
     */
    public static final int menu_date = R.id.menu_date;
    public static final int menu_push_reminders = R.id.menu_push_reminders;
}
