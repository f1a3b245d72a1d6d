/*
 * Reads one cursor row by column name for BaseModel.readFrom, returning null for a missing column
 * or a SQL NULL. Booleans are read as text and are true only for "true", "1" or "Y", which matches
 * the 1 and 0 that ContentValuesWriter stores. The cursor must already sit on the row to read,
 * since this class never moves it.
 */
package com.zenrirex.model;

import android.content.Context;
import android.database.Cursor;

import com.zenrirex.util.StringUtils;

public class CursorReader extends ValueReader {
    private final Cursor cursor;
    private final Context context;

    public CursorReader(Cursor cursor, Context context) {
        this.cursor = cursor;
        this.context = context;
    }

    @Override
    public String getString(String key) {
        int index = cursor.getColumnIndex(key);
        return (index != -1) ? cursor.getString(index) : null;
    }

    @Override
    public Integer getInteger(String key) {
        int index = cursor.getColumnIndex(key);
        // isNull is checked first because getInt returns 0 for a NULL value.
        return (index != -1) && !cursor.isNull(index) ? cursor.getInt(index) : null;
    }

    @Override
    public Boolean getBoolean(String key) {
        String str = getString(key);
        return str != null ? (StringUtils.areEqual(str, "true") || StringUtils.areEqual(str, "1") || StringUtils.areEqual(str, "Y")) : null;
    }

    @Override
    public Double getDouble(String key) {
        int index = cursor.getColumnIndex(key);
        return (index != -1) && !cursor.isNull(index) ? cursor.getDouble(index) : null;
    }

    @Override
    public Long getLong(String key) {
        int index = cursor.getColumnIndex(key);
        return (index != -1) && !cursor.isNull(index) ? cursor.getLong(index) : null;
    }

    @Override
    public Float getFloat(String key) {
        int index = cursor.getColumnIndex(key);
        return (index != -1) && !cursor.isNull(index) ? cursor.getFloat(index) : null;
    }
}
