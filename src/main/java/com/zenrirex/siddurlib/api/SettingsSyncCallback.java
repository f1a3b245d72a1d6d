/*
 * Reconciles the server's list of app settings with local preferences one setting at a time by
 * comparing modification dates. Each setting's date lives in a separate "date_modified"
 * preferences file under the setting name plus "_date_modified". When the server date is later,
 * the value is translated to its local form, written to the default preferences, and the server
 * date stored. When the local date is later, the local value is translated back and posted with
 * the local date through SyncApi. Equal dates leave both sides alone.
 */
package com.zenrirex.siddurlib.api;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenrirex.network.legacy.RequestParams;
import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.siddurlib.SiddurSettings;
import com.zenrirex.util.Logger;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

final class SettingsSyncCallback implements ResponseCallback<ApiResponseParser> {
    final Context context;

    SettingsSyncCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(ApiResponseParser response) {
        if (response == null || response.hasError()) {
            return;
        }

        JSONArray settings = response.getDataArray();
        for (int i = 0; i < settings.length(); i++) {
            JSONObject setting = settings.optJSONObject(i);
            if (setting == null) {
                continue;
            }

            // compare date modified
            // if server is newer, update local
            // if local is newer, update server

            String settingName = setting.optString("name");
            // Names that SettingKeys cannot map to a preference key are ignored in both
            // directions.
            String prefKey = SettingKeys.getPrefKey(settingName);
            if (prefKey == null) {
                continue; // skip unknown keys
            }
            String serverDate = setting.optString("date_modified");
            // Dates are compared as plain strings, which orders them correctly only when both
            // sides use the same fixed-width, year-first layout as this default.
            String myDate = context.getSharedPreferences("date_modified", Context.MODE_PRIVATE).getString(settingName + "_date_modified", "0000-00-00 00:00:00");
            int compare = serverDate.compareTo(myDate);

            if (compare > 0) {
                String sValue = setting.optString("value");
                boolean isBooleanSetting = false;

                // map server values to local values
                if (settingName.equals("ical_alert_when") && sValue.equals("NO")) {
                    // For ical_alert_when only NO is translated; any other value passes through
                    // unchanged as a string.
                    sValue = "0";
                } else if (settingName.equals("is_ashkenazis")) {
                    // The server's YES and NO become local "0" and "1", so this setting stays a
                    // string preference.
                    if (sValue.equals("YES")) {
                        sValue = "0";
                    } else if (sValue.equals("NO")) {
                        sValue = "1";
                    }
                } else if (settingName.equals("split_view")) {
                    // Local and server numbering differ by a swap of 2 and 3; other values pass
                    // through.
                    if (sValue.equals("2")) {
                        sValue = "3";
                    } else if (sValue.equals("3")) {
                        sValue = "2";
                    }
                } else if (settingName.equals("zmanim_posek")) {
                    // server value 5 is stored locally as 3
                    if (sValue.equals("5")) {
                        sValue = "3";
                    }
                } else {
                    // A setting without a named mapping becomes a boolean when the server sends
                    // YES or NO, or when its key is listed in booleanPrefKeys, in which case
                    // parseBoolean reads the value; anything else stays a string.
                    if (sValue.equals("YES")) {
                        isBooleanSetting = true;
                        sValue = "true";
                    } else if (sValue.equals("NO")) {
                        isBooleanSetting = true;
                        sValue = "false";
                    } else if (Arrays.asList(SettingKeys.booleanPrefKeys).contains(prefKey)) {
                        sValue = Boolean.toString(SiddurSettings.parseBoolean(sValue));
                        isBooleanSetting = true;
                    }
                }

                if (isBooleanSetting) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putBoolean(prefKey, Boolean.valueOf(sValue)).apply();
                } else {
                    // multi select values are mapped up 1 on server
                    if (Arrays.asList(SettingKeys.indexedSettings).contains(settingName)) {
                        // For example, a server value of 3 is stored locally as 2.
                        sValue = Integer.toString(Integer.valueOf(sValue) - 1);
                    }
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putString(prefKey, sValue).apply();
                }

                // write current modification date local
                context.getSharedPreferences("date_modified", Context.MODE_PRIVATE).edit()
                        .putString(settingName + "_date_modified", serverDate).apply();
            } else if (compare < 0) {
                // we have newer info local
                // send updates to server
                RequestParams params = new RequestParams();
                // Each post carries one setting as element 0 of the settings array.
                params.putString("settings[0][name]", settingName);

                // boolean setting have to be YES or NO server side
                String strVal = null;
                try {
                    // A preference stored as a string makes getBoolean throw ClassCastException,
                    // which leaves strVal null so the string path below runs. A missing key reads
                    // as false and is sent as NO.
                    if (Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean(prefKey, false))) {
                        strVal = "YES";
                    } else {
                        strVal = "NO";
                    }
                } catch (Exception ex) {
                    Logger.error(ex);
                }

                if (strVal == null) {
                    strVal = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKey, null);
                    // multi select values are mapped up 1 on server
                    if (strVal != null && Arrays.asList(SettingKeys.indexedSettings).contains(settingName)) {
                        // For example, local 2 is sent as 3. The is_ashkenazis, split_view and
                        // zmanim_posek mappings reverse the download ones and are checked only
                        // when the setting is not in indexedSettings.
                        strVal = Integer.toString(Integer.valueOf(strVal) + 1);
                    } else if (settingName.equals("is_ashkenazis")) {
                        // map local values back to server values, as read above
                        if ("0".equals(strVal)) {
                            strVal = "YES";
                        } else if ("1".equals(strVal)) {
                            strVal = "NO";
                        }
                    } else if (settingName.equals("split_view")) {
                        if ("2".equals(strVal)) {
                            strVal = "3";
                        } else if ("3".equals(strVal)) {
                            strVal = "2";
                        }
                    } else if (settingName.equals("zmanim_posek") && "3".equals(strVal)) {
                        strVal = "5";
                    }
                }

                params.putString("settings[0][value]", strVal);
                // The local modification date goes with the value, and the local date entry itself
                // is not changed here.
                params.putString("settings[0][date_modified]", myDate);
                SyncApi.postAsync(context, "post_user_app_settings", params, null);
            } // else they are the same, no action needed
        }
    }
}
