package com.zenrirex.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenrirex.util.CursorUtils;

/**
 * Reads and writes models through the content provider at the given Uri.
 */
public class ModelStore {
    private final Uri uri;

    public ModelStore(Uri uri) {
        this.uri = uri;
    }

    public <T extends BaseModel> T queryFirst(Class<T> modelType, Context context, String column, String value) {
        String[] selectionArgs = new String[]{value};
        // The limit is appended to the sort order because query takes no limit argument; only the
        // first row is read.
        Cursor queryCursor = context.getContentResolver().query(uri, null, column + " = ?", selectionArgs, column + " LIMIT 1");
        T model = null;
        if (queryCursor != null) {
            // No matching row gives null. The cursor is closed either way.
            if (queryCursor.moveToFirst()) {
                model = BaseModel.fromCursor(modelType, queryCursor, context);
            }
        }
        CursorUtils.close(queryCursor);

        return model;
    }

    public void save(Context context, Persistable model) {

        Integer localId = model.getLocalId();
        // Without a local id, upsert falls back to the _id in the ContentValues. That key is
        // absent when null, so the model is inserted.
        String uniqueValue = localId != null ? Integer.toString(localId) : null;
        String uniqueColumn = "_id";

        upsert(context, model, uniqueColumn, uniqueValue);
    }

    /**
     * Updates the row whose uniqueColumn matches uniqueValue (or the model's own
     * value for that column when uniqueValue is null), otherwise inserts a new row.
     * After an insert the new row id is stored as the model's local id.
     */
    public void upsert(Context context, Persistable model, String uniqueColumn, String uniqueValue) {
        // initialize runs before conversion so that any values it sets are included.
        model.initialize(context);
        ContentValues values = model.toContentValues();

        if (uniqueValue == null) {
            uniqueValue = values.getAsString(uniqueColumn);
        }

        if (uniqueValue != null) {
            // Only the count is used, so the projection holds just the unique column.
            Cursor queryCursor = context.getContentResolver().query(uri, new String[]{uniqueColumn}, uniqueColumn + " = ?", new String[]{uniqueValue}, null);
            int rowCount = 0;

            if (queryCursor != null) {
                rowCount = queryCursor.getCount();
                CursorUtils.close(queryCursor);
            }

            // Any nonzero match count updates every matching row.
            if (rowCount == 0) {
                // there is no local record
                Uri newUri = context.getContentResolver().insert(uri, values);
                // The new row id is parsed from the returned Uri and narrowed to int.
                model.setLocalId((int) ContentUris.parseId(newUri));
            } else {
                context.getContentResolver().update(uri, values, uniqueColumn + " = ?", new String[]{uniqueValue});
            }
        } else {
            Uri newUri = context.getContentResolver().insert(uri, values);
            model.setLocalId((int) ContentUris.parseId(newUri));
        }
    }

}
