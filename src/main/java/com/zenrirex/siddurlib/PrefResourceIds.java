/*
 * Holds named int constants and nothing else; the class is final and declares no methods. Each
 * pref_ stem appears as a pair ending in _entries and _values, such as pref_font_entries and
 * pref_font_values, and callers pick a constant by name.
 */
package com.zenrirex.siddurlib;

/**
 * Silences inspection warnings about members with no callers and about access that could be
 * narrower.
 */
@SuppressWarnings({ "unused", "WeakerAccess" })
public final class PrefResourceIds
{
	// MinyanZmanimLabels does not follow the pref_ naming and has no paired constant.
	public static final int MinyanZmanimLabels = 2131296256;
	public static final int pref_defaultNusach_entries = 2131296257;
	public static final int pref_defaultNusach_values = 2131296258;
	// Constants are not listed in numeric order of their values, so look them up by name, never by
	// position.
	public static final int pref_overrideLanguage_entries = 2131296266;
	public static final int pref_overrideLanguage_values = 2131296267;
	public static final int pref_distanceMeasurement_entries = 2131296259;
	public static final int pref_font_entries = 2131296260;
	public static final int pref_menuLanguage_entries = 2131296261;
	public static final int pref_misheberach_entries = 2131296262;
	// A second variant of the misheberach pair, marked by the _artscroll suffix on both the
	// entries and values names.
	public static final int pref_misheberach_entries_artscroll = 2131296263;
	public static final int pref_mizrach_formula_entries = 2131296264;
	public static final int pref_optionalPrayers_entries = 2131296265;
	public static final int pref_posek_entries = 2131296268;
	public static final int pref_posek_values = 2131296286;
	public static final int pref_pronunciation_entries = 2131296269;
	public static final int pref_pronunciation_values = 2131296287;
	public static final int pref_rTamFormula_entries = 2131296270;
	public static final int pref_rTamFormula_values = 2131296288;
	public static final int pref_sefardiCustom_entries = 2131296271;
	public static final int pref_splitView_entries = 2131296272;
	public static final int pref_tachanunTishrei_entries = 2131296273;
	public static final int pref_tallis_formula_entries = 2131296274;
	public static final int pref_tzaisFormula_entries = 2131296275;
	public static final int pref_zmanim_formula_entries = 2131296276;
	public static final int pref_android_theme_entries = 2131296277;
	public static final int pref_android_theme_values = 2131296278;
	public static final int pref_distanceMeasurement_values = 2131296279;
	public static final int pref_font_values = 2131296280;
	public static final int pref_menuLanguage_values = 2131296281;
	public static final int pref_misheberach_values = 2131296282;
	public static final int pref_misheberach_values_artscroll = 2131296283;
	public static final int pref_mizrach_formula_values = 2131296284;
	public static final int pref_optionalPrayers_values = 2131296285;
	public static final int pref_sefardiCustom_values = 2131296289;
	public static final int pref_splitView_values = 2131296290;
	public static final int pref_tachanunTishrei_values = 2131296291;
	public static final int pref_tallis_formula_values = 2131296292;
	public static final int pref_tzaisFormula_values = 2131296293;
	public static final int pref_zmanim_formula_values = 2131296294;
}
