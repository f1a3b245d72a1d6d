/*
 * Republishes four R.menu ids of this package, each field matching its R name, for inflating
 * option and context menus.
 */
package com.zenrirex.siddurlib;

/**
 * Menu resource ids read by this library.
 */
public final class MenuRes {
    public static final int menu_with_add = R.menu.menu_with_add;
    public static final int menu_with_done = R.menu.menu_with_done;
    public static final int context_edit_delete = R.menu.context_edit_delete;
    public static final int menu_fragment_zmanim = R.menu.menu_fragment_zmanim;
}
