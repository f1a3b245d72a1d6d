package com.zenrirex.siddurlib;

/**
 * Layout ids of the sign-in screens.
 */
public final class LayoutIds {
    public static final int fragment_sign_in = R.layout.fragment_sign_in;
    public static final int fragment_why_create_account = R.layout.fragment_why_create_account;
}
