package com.zenrirex.siddurlib;

/**
 * Layout ids read by this library.
 */
public final class LayoutRes {
    // zmanim screen
    public static final int fragment_zmanim = R.layout.fragment_zmanim;
    public static final int page_zmanim = R.layout.page_zmanim;
    public static final int item_list_zmanim = R.layout.item_list_zmanim;
}
