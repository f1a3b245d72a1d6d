/*
 * Applies the settings response that starts the app session. A good response is cached in shared
 * preferences and parsed into activity.session; a failed one falls back to the last cached copy.
 * With a session, it saves the session key, stores the session's place as location 1, and maps the
 * formula and offset fields into the siddur library's preference keys. It then binds beacon
 * monitoring, builds or reloads the menu and runs the callback; without a session it shows an
 * error and the callback is not run.
 */
package com.lorlazo.app;

import android.preference.PreferenceManager;

import com.zenrirex.util.NumberUtils;
import com.zenrirex.util.StringUtils;
import com.zenrirex.location.SavedLocation;
import com.zenrirex.model.ModelStore;
import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.siddurlib.api.SettingKeys;
import com.zenrirex.siddurlib.db.SiddurTable;
import com.lorlazo.app.model.JsonBinder;
import com.lorlazo.app.api.ApiClient;
import com.lorlazo.app.api.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class SettingsCacheCallback implements ResponseCallback<ApiResponse> {
    final MainActivity activity;
    final Runnable callback;

    SettingsCacheCallback(MainActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResponse response) {
        if (response == null || response.hasError() || response.getData() == null) {
            // Failure path for a null response, an error flag or missing data. A parse error in
            // the cache is only printed, and activity.session keeps whatever it held before,
            // possibly from an earlier success.
            String value = PreferenceManager.getDefaultSharedPreferences(activity).getString("PREF_KEY_DATA_CACHE", null);

            if (value != null) {
                try {
                    JSONObject json = new JSONObject(value);
                    activity.session = JsonBinder.fromJson(JsonBinder.class, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The raw data is written before it is parsed, so the cache holds the most recent
            // response that had data.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("PREF_KEY_DATA_CACHE", response.getData().toString()).apply();

            activity.session = JsonBinder.fromJson(JsonBinder.class, response.getData());
        }

        if (activity.session == null) {
            activity.showError(response, true);
        } else {
            ApiClient.saveSession(activity, activity.session.key, false);

            // The session's place is always written with local id 1, the same id that
            // setLocationId(1) selects below.
            SavedLocation location = new SavedLocation();
            location.localId = 1;
            location.canEdit = false;
            location.isAuto = false;
            location.sortOrder = 1;
            location.isDeleted = false;
            location.name = activity.session.info.name;
            location.city = activity.session.info.city;
            location.state = activity.session.info.state;
            location.postalCode = activity.session.info.postalCode;
            location.countryCode = activity.session.info.countryCode;
            location.timeZoneId = activity.session.info.timeZoneId;
            // Absent or non-numeric coordinates leave the location without them.
            location.latitude = NumberUtils.parseDouble(activity.session.info.latitude);
            location.longitude = NumberUtils.parseDouble(activity.session.info.longitude);
            location.elevation = NumberUtils.parseDouble(activity.session.info.elevation);
            // Here inIsrael comes from the country code "IL", while the ashkenazis preference
            // below comes from the separate info.inIsrael field.
            location.inIsrael = StringUtils.equals(activity.session.info.countryCode, "IL", true);
            // An absent offset stays null. Integer.valueOf throws on other text that is not a whole
            // number, which skips every step after this line.
            location.candleLightingOffset = activity.session.info.candleLightingOffset == null ? null : Integer.valueOf(activity.session.info.candleLightingOffset);

            new ModelStore(SiddurTable.rb_location.toUri()).save(activity, location);

            boolean isBaladi = StringUtils.equals(activity.session.info.inIsrael, "Y", true);

            // An info.inIsrael of "Y" in any letter case stores "0"; anything else, including
            // null, stores "1".
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(SettingKeys.getPrefKey("is_ashkenazis"), isBaladi ? "0" : "1").apply();

            // The flag makes the location selection happen only while initial_loc_set is unset, so
            // later session loads do not reset a location chosen afterwards.
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("initial_loc_set", false) == false) {
                activity.locationDelegate.setLocationId(1);
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("initial_loc_set", true).apply();
            }

            // Beacon monitoring is bound only when the settings carry a beacon UUID.
            if (activity.session.settings.beaconUuid != null) {
                activity.beaconManager.bind(activity);
            }

            if (activity.session.info.tzaisFormula != null) {
                // Unrecognized formula names keep the default 1, which becomes 0 after the shift.
                // Example: "getTzais72" sets 9 and stores "8".
                int index = 1;

                String formula = activity.session.info.tzaisFormula;

                if (formula.equals("getTzais"))
                    index = 1;
                else if (formula.equals("getTzais95"))
                    index = 7;
                else if (formula.equals("getTzais6"))
                    index = 8;
                else if (formula.equals("getTzais36"))
                    index = 2;
                else if (formula.equals("getTzais42"))
                    index = 3;
                else if (formula.equals("getTzais45"))
                    index = 4;
                else if (formula.equals("getTzais50"))
                    index = 5;
                else if (formula.equals("getTzais72"))
                    index = 9;

                index--;                    // shift to a zero-based index

                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(SettingKeys.getPrefKey("tzais_formula"), Integer.toString(index)).apply();
            }

            if (activity.session.info.alosFormula != null) {
                int index = 1;

                String formula = activity.session.info.alosFormula;

                // Unlike the tzais index, this value is stored without a shift: "getAlos72" stores
                // "2" and any other name stores "1".
                if (formula.equals("getAlosHashachar"))
                    index = 1;
                else if (formula.equals("getAlos72"))
                    index = 2;

                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(SettingKeys.getPrefKey("zmanim_formula"), Integer.toString(index)).apply();
            }

            if (activity.session.info.tallisFormula != null) {
                int index = 1;

                String formula = activity.session.info.tallisFormula;

                // Values "0", "115", "110" and "100" map to indexes 1 to 4. Any other text stores
                // index 5 and saves the text itself under tallis_mins, so "90" gives index 5 with
                // "90" saved.
                if (formula.equals("0"))
                    index = 1;
                else if (formula.equals("115"))
                    index = 2;
                else if (formula.equals("110"))
                    index = 3;
                else if (formula.equals("100"))
                    index = 4;
                else {
                    index = 5;

                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(SettingKeys.getPrefKey("tallis_mins"), formula).apply();
                }

                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(SettingKeys.getPrefKey("tallis_formula"), Integer.toString(index)).apply();
            }

            // PrayerOffset
            if (activity.session.info.candleLightingOffset != null && StringUtils.equals(activity.session.info.candleLightingOffset, "0", true) == false) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString(SettingKeys.getPrefKey("candlelighting_offset"), activity.session.info.candleLightingOffset)
                        .apply();
            }
            if (activity.session.info.havdalahOffset != null && StringUtils.equals(activity.session.info.havdalahOffset, "0", true) == false) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString(SettingKeys.getPrefKey("havdalah_offset"), activity.session.info.havdalahOffset)
                        .apply();
            }

            // The menu fragment is created on the first successful load; later loads find it and
            // call loadMenu on the existing instance.
            if (activity.getFragmentById(com.lorlazo.app205.R.id.container_leftDrawer) == null) {
                activity.showFragment(com.lorlazo.app205.R.id.container_leftDrawer, MenuFragment.class, null);
            } else {
                MenuFragment menuFragment = (MenuFragment) activity.getFragmentById(com.lorlazo.app205.R.id.container_leftDrawer);
                menuFragment.loadMenu();
            }

            // The callback runs last, after the location and all preferences are written, and only
            // when a session exists.
            if (callback != null) {
                callback.run();
            }
        }
    }
}
