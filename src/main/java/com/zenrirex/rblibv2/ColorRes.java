package com.zenrirex.rblibv2;

/**
 * Colour ids this library names, from the app's resource table.
 */
public final class ColorRes
{
    public static final int zenrirex_orange = R.color.zenrirex_orange;
}
