package com.zenrirex.siddurlib;

/**
 * Menu ids of the sign-in screens.
 */
public final class MenuIds {
    public static final int menu_with_skip = R.menu.menu_with_skip;
}
