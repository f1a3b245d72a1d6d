/*
 * Adapts ContentValues for BaseModel.toContentValues, turning model fields into a row for a
 * content provider. Null values are stored as explicit SQL nulls, except under the key "_id",
 * which is removed and so left out of the row. Booleans are stored as 1 or 0. getBoolean accepts a
 * stored boolean or the strings "true", "1" and "Y".
 */
package com.zenrirex.model;

import android.content.ContentValues;

import com.zenrirex.util.StringUtils;

public class ContentValuesWriter extends ValueWriter {
    private ContentValues values;

    public ContentValuesWriter(ContentValues values) {
        this.values = values;
    }

    @Override
    public String getString(String key) {
        return values.getAsString(key);
    }

    @Override
    public Integer getInteger(String key) {
        return values.getAsInteger(key);
    }

    @Override
    public Boolean getBoolean(String key) {
        // When getAsBoolean yields null, a non-null string form is mapped: "true", "1" and "Y" are
        // true, and anything else is false.
        Boolean value = values.getAsBoolean(key);
        if (value == null) {
            String str = getString(key);
            if (str != null) {
                return (StringUtils.areEqual(str, "true") || StringUtils.areEqual(str, "1") || StringUtils.areEqual(str, "Y"));
            }
        }
        return value;
    }

    @Override
    public Double getDouble(String key) {
        return values.getAsDouble(key);
    }

    @Override
    public Long getLong(String key) {
        return values.getAsLong(key);
    }

    @Override
    public Float getFloat(String key) {
        return values.getAsFloat(key);
    }

    public ContentValues getValues() {
        return values;
    }

    @Override
    public void putString(String key, String value) {
        if (value == null) {
            // Only "_id" is dropped; every other null column becomes NULL.
            if (StringUtils.areEqual(key, "_id")) {
                values.remove(key);
            } else {
                values.putNull(key);
            }
        } else {
            values.put(key, value);
        }
    }

    @Override
    public void putInteger(String key, Integer value) {
        if (value == null) {
            if (StringUtils.areEqual(key, "_id")) {
                values.remove(key);
            } else {
                values.putNull(key);
            }
        } else {
            values.put(key, value);
        }
    }

    @Override
    public void putBoolean(String key, Boolean value) {
        if (value == null) {
            values.putNull(key);
        } else {
            // Stored as the integer 1 or 0, which CursorReader reads back as the text "1" or "0".
            values.put(key, value ? 1 : 0);
        }
    }

    @Override
    public void putDouble(String key, Double value) {
        if (value == null) {
            values.putNull(key);
        } else {
            values.put(key, value);
        }
    }
}
