/*
 * Typed getters by key that each store adapter implements, where null means missing. The
 * defaulting overloads turn a null into the given default, so getBoolean("canEdit", true) returns
 * true for a missing column. The base getJsonObject parses a stored string as a JSON object and
 * returns null, after logging, when the text is not valid JSON.
 */
package com.zenrirex.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrirex.util.Logger;

public abstract class ValueReader {
    public abstract String getString(String key);

    public abstract Integer getInteger(String key);

    public abstract Boolean getBoolean(String key);

    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = getBoolean(key);
        return value != null ? value : defaultValue;
    }

    public abstract Double getDouble(String key);

    public double getDouble(String key, double defaultValue) {
        Double value = getDouble(key);
        return value != null ? value : defaultValue;
    }

    public abstract Long getLong(String key);

    public long getLong(String key, long defaultValue) {
        Long value = getLong(key);
        return value != null ? value : defaultValue;
    }

    public abstract Float getFloat(String key);

    public float getFloat(String key, float defaultValue) {
        Float value = getFloat(key);
        return value != null ? value : defaultValue;
    }

    public JSONObject getJsonObject(String key) {
        String str = getString(key);
        if (str != null) {
            try {
                return new JSONObject(str);
            } catch (JSONException e) {
                Logger.log(e, true);
            }
        }

        return null;
    }
}
