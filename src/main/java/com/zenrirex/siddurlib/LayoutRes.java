/*
 * Republishes nine R.layout ids of this package as public constants, each equal to the R value of
 * the same name. These are layout resources to inflate, not view ids.
 */
package com.zenrirex.siddurlib;

/**
 * Layout resource ids read by this library.
 */
public final class LayoutRes {
    public static final int fragment_location = R.layout.fragment_location;
    public static final int item_drag_list_location = R.layout.item_drag_list_location;
    public static final int fragment_location_search = R.layout.fragment_location_search;
    public static final int item_list_location = R.layout.item_list_location;
    public static final int fragment_location_edit = R.layout.fragment_location_edit;
    public static final int fragment_forgot_password = R.layout.fragment_forgot_password;
    public static final int fragment_zmanim = R.layout.fragment_zmanim;
    public static final int page_zmanim = R.layout.page_zmanim;
    public static final int item_list_zmanim = R.layout.item_list_zmanim;
}
