package com.zenrirex.siddurlib;

/**
 * Layout ids read by this library.
 */
public final class LayoutRes {
    public static final int fragment_forgot_password = R.layout.fragment_forgot_password;
}
