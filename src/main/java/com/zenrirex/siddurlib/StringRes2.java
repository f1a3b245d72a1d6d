package com.zenrirex.siddurlib;

/**
 * String resource ids read by this library.
 */
public final class StringRes2 {
    public static final int current_location = R.string.current_location;
    public static final int last_known_location = R.string.last_known_location;
    public static final int searching_for_location = R.string.searching_for_location;
    public static final int no_location_found = R.string.no_location_found;
    public static final int locations = R.string.locations;
    public static final int you_must_be_logged_in_to_use_this_feature_ = R.string.you_must_be_logged_in_to_use_this_feature_;
    public static final int pref_overrideLanguage_default = R.string.pref_overrideLanguage_default;
    public static final int pref_posek_default = R.string.pref_posek_default;
    public static final int pref_zmanim_formula_default = R.string.pref_zmanim_formula_default;
    public static final int pref_havdalahOffset_default = R.string.pref_havdalahOffset_default;
    public static final int pref_tzaisFormula_default = R.string.pref_tzaisFormula_default;
    public static final int pref_rTamFormula_default = R.string.pref_rTamFormula_default;
    public static final int pref_candleLightingOffset_default = R.string.pref_candleLightingOffset_default;
    public static final int pref_tallis_formula_default = R.string.pref_tallis_formula_default;
    public static final int pref_tallis_mins_default = R.string.pref_tallis_mins_default;
    public static final int pref_pronunciation_default = R.string.pref_pronunciation_default;
    public static final int forgot_password = R.string.forgot_password;
    public static final int log_in = R.string.log_in;
    public static final int log_in_successful = R.string.log_in_successful;
    public static final int please_wait = R.string.please_wait;
    public static final int success = R.string.success;
}
