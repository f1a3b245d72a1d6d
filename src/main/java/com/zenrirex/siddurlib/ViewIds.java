/*
 * Republishes ten R.id values of this package as public constants, each field matching its R name.
 * editTextEmail here and in IdRes is the same id.
 */
package com.zenrirex.siddurlib;

/**
 * View and menu item ids of the sign-in screens.
 */
public final class ViewIds {
    public static final int btnContinueToLogin = R.id.btnContinueToLogin;
    public static final int btn_createAccount = R.id.btn_createAccount;
    public static final int btn_forgot = R.id.btn_forgot;
    public static final int btn_loginWIthFacebook = R.id.btn_loginWIthFacebook;
    public static final int btn_whyCreateAccount = R.id.btn_whyCreateAccount;
    public static final int editTextEmail = R.id.editTextEmail;
    public static final int editTextPassword = R.id.editTextPassword;
    public static final int ivSiddurLogo = R.id.ivSiddurLogo;
    public static final int menu_skip = R.id.menu_skip;
    public static final int siddurAccountExplanation = R.id.siddurAccountExplanation;
}
