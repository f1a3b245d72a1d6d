/*
 * Republishes R.string ids of this package as public constants, each field holding the R.string
 * value of the same name. Every field is an id, so the text itself must be read through
 * Context.getString or Resources.getString.
 */
package com.zenrirex.siddurlib;

/**
 * String resource ids read by this library.
 */
public final class StringRes {
    public static final int automatic = R.string.automatic;
    public static final int find_location = R.string.find_location;
    public static final int edit_location = R.string.edit_location;
    public static final int location_search_instructions = R.string.location_search_instructions;
    public static final int no_results = R.string.no_results;
    public static final int current_location = R.string.current_location;
    public static final int last_known_location = R.string.last_known_location;
    public static final int searching_for_location = R.string.searching_for_location;
    public static final int no_location_found = R.string.no_location_found;
    public static final int locations = R.string.locations;
    public static final int you_must_be_logged_in_to_use_this_feature_ = R.string.you_must_be_logged_in_to_use_this_feature_;
    /**
     * The pref_..._default fields are ids of default values, not the defaults themselves. A caller
     * wanting the default text or number must resolve and, where needed, parse the string.
     */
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
    /**
     * log_in, log_in_successful and please_wait repeat StringIds entries with the identical
     * R.string values, so either class gives the same id.
     */
    public static final int log_in = R.string.log_in;
    public static final int log_in_successful = R.string.log_in_successful;
    public static final int please_wait = R.string.please_wait;
    public static final int success = R.string.success;
    public static final int zmanim = R.string.zmanim;
    /**
     * From here to the end, the fields are ids of the zmanim screen's about text and of the
     * per-time descriptions.
     */
    public static final int about_these_times = R.string.about_these_times;
    public static final int zmanim_about_description = R.string.zmanim_about_description;
    public static final int this_is_dawn_and_the_time_most_fasts_begin = R.string.this_is_dawn_and_the_time_most_fasts_begin;
    public static final int earliest_tallis_description = R.string.earliest_tallis_description;
    public static final int sunrise_desc = R.string.sunrise_desc;
    public static final int latest_shema_mga_desc = R.string.latest_shema_mga_desc;
    public static final int latest_tefilla_mga_desc = R.string.latest_tefilla_mga_desc;
    public static final int latest_shema_gra_desc = R.string.latest_shema_gra_desc;
    public static final int latest_tefilla_gra_desc = R.string.latest_tefilla_gra_desc;
    public static final int catzos_desc = R.string.catzos_desc;
    public static final int earliest_micha_desc = R.string.earliest_micha_desc;
    public static final int mincha_ketana_desc = R.string.mincha_ketana_desc;
    public static final int plag_hamincha_desc = R.string.plag_hamincha_desc;
    public static final int candle_lighting_desc = R.string.candle_lighting_desc;
    /**
     * candle_lighting_desc, candle_lighting_auto_desc and candle_lighting_loc_desc are three
     * separate strings; picking one of them is left to the caller.
     */
    public static final int candle_lighting_auto_desc = R.string.candle_lighting_auto_desc;
    public static final int candle_lighting_loc_desc = R.string.candle_lighting_loc_desc;
    public static final int sunset_sealevel_desc = R.string.sunset_sealevel_desc;
    public static final int sunset_desc = R.string.sunset_desc;
    public static final int havdalah_desc = R.string.havdalah_desc;
    public static final int tzais_desc = R.string.tzais_desc;
    public static final int tzais_r_tam_desc = R.string.tzais_r_tam_desc;
}
