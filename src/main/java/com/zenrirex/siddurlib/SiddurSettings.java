/*
 * Typed static getters and setters over the default SharedPreferences. The named getters pass a
 * key and a default string resource, plus an allowed-values array for list settings, to the
 * generic readers. Those readers repair a stored value that has the wrong type or is not in the
 * allowed list, and write the corrected value back so later reads succeed. Integer and list
 * settings are stored as strings and parsed on each read.
 */
package com.zenrirex.siddurlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.ArrayRes;

import com.zenrirex.util.Logger;

import java.util.Arrays;
import java.util.Locale;

public class SiddurSettings {

    private static final String TAG = "SiddurSettings";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isUserLoggedIn(Context context) {
        return SiddurSettings
                .getBooleanPref(context, "is_user_logged_in", false);
    }

    public static void setUserLoggedIn(Context context, boolean loggedIn) {
        // apply saves in the background; the in-memory value changes at once.
        SiddurSettings.getPreferences(context)
                .edit()
                .putBoolean("is_user_logged_in", loggedIn)
                .apply();
    }

    public static boolean isHebrewLanguage(Context context) {
        int language = SiddurSettings.getIntListPref(context,
                "pref_overrideLanguage",
                StringRes.pref_overrideLanguage_default,
                PrefResourceIds.pref_overrideLanguage_values);
        // A value of 1 forces Hebrew. A value of 0 follows the device locale, where Java reports
        // Hebrew as "iw". Any other value gives false.
        return language == 1 || (language == 0
                && Locale.getDefault().getLanguage().equals("iw"));
    }

    public static int getPosek(Context context) {
        return SiddurSettings.getIntListPref(context, "pref_posek",
                StringRes.pref_posek_default, PrefResourceIds.pref_posek_values);
    }

    public static int getZmanimFormula(Context context) {
        return SiddurSettings.getIntListPref(context,
                "pref_zmanim_formula", StringRes.pref_zmanim_formula_default,
                PrefResourceIds.pref_zmanim_formula_values);
    }

    public static boolean isInIsrael(Context context) {
        return SiddurSettings.getBooleanPref(context, "pref_inIsrael",
                false);
    }

    public static boolean isInJerusalem(Context context) {
        return SiddurSettings.getBooleanPref(context, "pref_inJerusalem",
                false);
    }

    public static int getHavdalahOffset(Context context) {
        return SiddurSettings.getIntPref(context, "pref_havdalahOffset",
                StringRes.pref_havdalahOffset_default);
    }

    public static int getTzaisFormula(Context context) {
        return SiddurSettings.getIntListPref(context, "pref_tzaisFormula",
                StringRes.pref_tzaisFormula_default,
                PrefResourceIds.pref_tzaisFormula_values);
    }

    public static int getRTamFormula(Context context) {
        return SiddurSettings.getIntListPref(context, "pref_rTamFormula",
                StringRes.pref_rTamFormula_default,
                PrefResourceIds.pref_rTamFormula_values);
    }

    public static int getCandleLightingOffset(Context context) {
        return SiddurSettings.getIntPref(context, "pref_candleLightingOffset",
                StringRes.pref_candleLightingOffset_default);
    }

    public static int getTallisFormula(Context context) {
        return SiddurSettings.getIntListPref(context, "tallis_formula",
                StringRes.pref_tallis_formula_default,
                PrefResourceIds.pref_tallis_formula_values);
    }

    public static int getTallisMins(Context context) {
        return SiddurSettings.getIntPref(context, "tallis_mins",
                StringRes.pref_tallis_mins_default);
    }

    public static boolean usesAlternatePronunciation(Context context) {
        // True only when the stored list value parses to 0.
        return SiddurSettings.getIntListPref(context, "pref_pronunciation",
                StringRes.pref_pronunciation_default,
                PrefResourceIds.pref_pronunciation_values) == 0;
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        boolean value = defaultValue;

        try {
            // getBoolean throws when the key holds a different type, for example a string written
            // by a list preference.
            value = getPreferences(context).getBoolean(key, defaultValue);
        } catch (Exception e) {
            Logger.log(TAG, key + " Pref not stored as boolean", e);

            try {
                // If the value is not a string either, the exception is logged and the default is
                // kept.
                String strValue = getPreferences(context).getString(key, null);
                if (strValue != null) {
                    // Example: a stored "YES" parses to true, while "no" or "on" parses to false.
                    value = parseBoolean(strValue);
                }
            } catch (Exception e1) {
                Logger.log(TAG, key + " Pref not stored as parsable string, falling back", e1, true);
            }

            // The repaired value is always written back as a boolean, even when it is the default,
            // so the next read takes the first branch.
            getPreferences(context).edit().putBoolean(key, value).apply();
        }
        return value;
    }

    public static int getIntPref(Context context, String key, @android.support.annotation.StringRes int defaultResource) {
        // Stays 0 if neither the stored value nor the default parses.
        int value = 0;

        try {
            // A missing key gives null, and Integer.valueOf(null) throws, so the first read of an
            // unset key takes the fallback path.
            value = Integer.valueOf(getPreferences(context).getString(key, null));
        } catch (Exception e) {
            try {
                // The resource is formatted with "0" as its argument, and the result is parsed.
                value = Integer.valueOf(context.getString(defaultResource, "0"));
            } catch (Exception e1) {
                Logger.log(TAG, key + " Default not found or not integer", e1, true);
            }

            Logger.log(TAG, key + " Pref not stored as parsable string, falling back", e, true);
            // Example: a stored "abc" with a default resource of "18" returns 18 and stores "18".
            // If the default does not parse either, "0" is stored.
            getPreferences(context).edit().putString(key, Integer.toString(value)).apply();
        }

        return value;
    }

    public static String getListPref(Context context, String key, @android.support.annotation.StringRes int defaultResource,
                                     @ArrayRes int valuesResource) {
        String[] values = null;
        String storedValue = null;

        try {
            // A missing values array returns null at once, without writing anything.
            values = context.getResources().getStringArray(valuesResource);
        } catch (Exception e) {
            Logger.log(TAG, key + " values array not found", e, true);
            return null;
        }

        String defaultValue = context.getString(defaultResource);

        // A missing key reads as the default string.
        String currentValue = getPreferences(context).getString(key, defaultValue);

        // Example: with values {"0","1","2"} and a stored "5", the default is written and
        // returned. The default itself is not checked against the values.
        if (Arrays.asList(values).indexOf(currentValue) == -1 ) {
            Logger.log(TAG, key + " Current value not found", true);
            getPreferences(context).edit().putString(key, defaultValue).apply();
            currentValue = defaultValue;
        }

        storedValue = currentValue;

        return storedValue;
    }

    public static int getIntListPref(Context context, String key, @android.support.annotation.StringRes int defaultResource,
                                     @ArrayRes int valuesResource) {
        String storedValue = null;
        int value = 0;

        // Can be null when the array is missing. valueOf then throws, so control reaches the
        // default path.
        storedValue = getListPref(context, key, defaultResource, valuesResource);

        try {
            value = Integer.valueOf(storedValue);
        } catch (Exception e) {
            Logger.log(TAG, key + " Pref not stored as parsable integer", e, true);

            String defaultValue = context.getString(defaultResource);

            try {
                // The default is saved only if it parses. If it does not, 0 is returned and
                // nothing is written.
                value = Integer.valueOf(defaultValue);
                getPreferences(context).edit().putString(key, defaultValue).apply();
            } catch (Exception e2) {
                Logger.log(TAG, key + " Default not found or not integer", e2, true);
            }
        }

        return value;
    }

    public static boolean parseBoolean(String string) {
        boolean value = false;

        if (string != null) {
            // Locale.US makes the lowercasing independent of the device locale, so "TRUE" always
            // becomes "true".
            string = string.toLowerCase(Locale.US);

            // Only these four spellings count as true. Any other text, and null, give false.
            if (string.equals("1") || string.equals("y") || string.equals("yes")
                    || string.equals("true")) {
                value = true;
            }
        }

        return value;
    }
}
