package com.zenrirex.siddurlib;

/**
 * View ids read by this library.
 */
public final class IdRes {
    public static final int btn_finish = R.id.btn_finish;
    public static final int btn_resetMyPassword = R.id.btn_resetMyPassword;
    public static final int editTextConfirmEmail = R.id.editTextConfirmEmail;
    public static final int editTextEmail = R.id.editTextEmail;
}
