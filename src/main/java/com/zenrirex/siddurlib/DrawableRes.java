/*
 * Republishes four R.drawable ids of this package as public constants, each field copying the R
 * value of the same name.
 */
package com.zenrirex.siddurlib;

/**
 * Drawable resource ids read by this library.
 */
public final class DrawableRes {
    public static final int ic_action_gps_fixed = R.drawable.ic_action_gps_fixed;
    public static final int ic_action_gps_not_fixed = R.drawable.ic_action_gps_not_fixed;
    public static final int ic_action_gps_off = R.drawable.ic_action_gps_off;
    public static final int ic_action_place = R.drawable.ic_action_place;
}
