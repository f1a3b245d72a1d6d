/*
 * Reads and writes model values in a JSONObject. BaseModel uses it for toJson and fromJson, and
 * SavedLocation.readFrom detects it to switch to remote key names. Each getter treats a missing
 * key or JSON null as null. A value that cannot be converted is logged and reads as null instead
 * of throwing. getBoolean accepts string flags as well as JSON booleans.
 */
package com.zenrirex.model;

import com.zenrirex.util.Logger;
import com.zenrirex.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonValueAccessor extends ValueWriter {
    private JSONObject json;

    public JsonValueAccessor(JSONObject json) {
        this.json = json;
    }

    @Override
    public String getString(String key) {
        // isNull covers both a missing key and JSON null, so optString's empty-string default is
        // never returned for them.
        return json.isNull(key) ? null : json.optString(key);
    }

    @Override
    public Integer getInteger(String key) {
        Integer value = null;
        if (!json.isNull(key)) {
            try {
                // getInt coerces numbers and numeric strings, so 3.9 and "3" both give 3; other
                // text is logged and yields null.
                value = json.getInt(key);
            } catch (JSONException e) {
                Logger.log(e);
            }
        }
        return value;
    }

    @Override
    public Boolean getBoolean(String key) {
        Boolean value = null;
        if (!json.isNull(key)) {
            // Non-string values are read in their text form, so true, 1 and "Y" give true, while
            // false, 0 and "N" give false.
            String str = getString(key);

            if (str != null) {
                value = (StringUtils.areEqual(str, "true") || StringUtils.areEqual(str, "1") || StringUtils.areEqual(str, "Y"));
            }

            if (value == null) {
                try {
                    value = json.getBoolean(key);
                } catch (JSONException e) {
                    Logger.log(e);
                }
            }

            if (value == null) {
                value = false;
            }
        }

        return value;
    }

    @Override
    public Double getDouble(String key) {
        Double value = null;
        if (!json.isNull(key)) {
            try {
                value = json.getDouble(key);
            } catch (JSONException e) {
                Logger.log(e);
            }
        }
        return value;
    }

    @Override
    public Long getLong(String key) {
        Long value = null;
        if (!json.isNull(key)) {
            try {
                value = json.getLong(key);
            } catch (JSONException e) {
                Logger.log(e);
            }
        }
        return value;
    }

    @Override
    public Float getFloat(String key) {
        Float value = null;
        if (!json.isNull(key)) {
            Double doubleValue = null;
            try {
                // Read as a double and then narrowed, so a value beyond float range becomes
                // infinity.
                doubleValue = json.getDouble(key);
            } catch (JSONException e) {
                Logger.log(e);
            }
            if (doubleValue != null) {
                value = doubleValue.floatValue();
            }
        }
        return value;
    }

    @Override
    public void putString(String key, String value) {
        try {
            // In org.json, putting null removes the key, so null fields are left out of the JSON.
            json.put(key, value);
        } catch (Exception e) {
            Logger.log(e, true);
        }
    }

    @Override
    public void putInteger(String key, Integer value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            Logger.log(e, true);
        }
    }

    @Override
    public void putBoolean(String key, Boolean value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            Logger.log(e, true);
        }
    }

    @Override
    public void putDouble(String key, Double value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            Logger.log(e, true);
        }
    }

    @Override
    public JSONObject getJsonObject(String key) {
        // Overrides the base version, which parses a string, so that a nested object is returned
        // directly; the result is null when the key is missing or does not hold an object.
        return json.optJSONObject(key);
    }

    public JSONObject getJson() {
        return json;
    }


}
