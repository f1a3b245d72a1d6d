package com.zenrirex.rblibv2;

/**
 * Drawable ids this library names, from the app's resource table.
 */
public final class DrawableRes
{
    public static final int rb_logo_white = R.drawable.rb_logo_white;
}
