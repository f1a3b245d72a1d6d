package com.zenrirex.siddurlib;

/**
 * String resource ids read by the location screens.
 */
public final class StringRes {
    public static final int automatic = R.string.automatic;
    public static final int find_location = R.string.find_location;
    public static final int edit_location = R.string.edit_location;
    public static final int location_search_instructions = R.string.location_search_instructions;
    public static final int no_results = R.string.no_results;
}
