package com.zenrirex.siddurlib;

/**
 * Menu ids read by this library.
 */
public final class MenuRes {
    // zmanim screen
    public static final int menu_fragment_zmanim = R.menu.menu_fragment_zmanim;
}
