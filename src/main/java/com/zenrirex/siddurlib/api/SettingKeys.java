package com.zenrirex.siddurlib.api;

import java.util.HashMap;

/**
 * Maps the server's app setting names to the preference keys SiddurSettings reads.
 */
public class SettingKeys {
    private static final HashMap<String, String> prefKeys = new HashMap<>();

    static {
        prefKeys.put("tzais_formula", "pref_tzaisFormula");
        prefKeys.put("zmanim_formula", "pref_zmanim_formula");
        prefKeys.put("tallis_formula", "tallis_formula");
        prefKeys.put("tallis_mins", "tallis_mins");
        prefKeys.put("candlelighting_offset", "pref_candleLightingOffset");
        prefKeys.put("havdalah_offset", "pref_havdalahOffset");
        prefKeys.put("zmanim_posek", "pref_posek");
        prefKeys.put("is_ashkenazis", "pref_pronunciation");
    }

    /**
     * Preference keys stored as booleans whatever text the server sends for them.
     */
    public static final String[] booleanPrefKeys = {};

    /**
     * Server names of list settings that count from 1 on the server and from 0 here.
     */
    public static final String[] indexedSettings = {"tzais_formula"};

    /**
     * Returns null for a setting that is not kept here.
     */
    public static String getPrefKey(String serverName) {
        return prefKeys.get(serverName);
    }
}
