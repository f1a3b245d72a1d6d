/*
 * Republishes five R.string ids. log_in, log_in_successful and please_wait are also in StringRes
 * with the identical values.
 */
package com.zenrirex.siddurlib;

/**
 * String resource ids of the sign-in screens.
 */
public final class StringIds {
    public static final int log_in = R.string.log_in;
    public static final int log_in_successful = R.string.log_in_successful;
    public static final int my_zenrirex_account = R.string.my_zenrirex_account;
    public static final int please_wait = R.string.please_wait;
    public static final int signin = R.string.signin;
}
