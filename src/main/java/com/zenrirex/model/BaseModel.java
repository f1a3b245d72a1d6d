/*
 * Base for models that convert to and from several stores through one pair of hooks. Subclasses
 * override readFrom and writeTo. The static factories and to-methods wrap a Cursor, ContentValues,
 * JSONObject or Bundle in the matching ValueReader or ValueWriter. JsonValueAccessor and
 * BundleWriter both read and write, so one writeTo serves every output and one readFrom every
 * input. Models are created by reflection, so each subclass needs an accessible no-argument
 * constructor.
 */
package com.zenrirex.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.zenrirex.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseModel {

    protected BaseModel() {

    }

    /**
     * Empty hook that Persistable implementers inherit; ModelStore.upsert calls it before building
     * ContentValues.
     */
    public void initialize(Context context) {
    }

    protected void readFrom(ValueReader accessor) {
    }

    protected void writeTo(ValueWriter writer) {
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        ContentValuesWriter writer = new ContentValuesWriter(values);
        writeTo(writer);

        return writer.getValues();
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        JsonValueAccessor writer = new JsonValueAccessor(jsonObject);
        writeTo(writer);

        return writer.getJson();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();

        BundleWriter writer = new BundleWriter(bundle);
        writeTo(writer);

        return writer.getBundle();
    }

    /**
     * Any failure while creating or reading, including a missing no-argument constructor, is
     * logged and yields null rather than an exception.
     */
    public static <T extends BaseModel> T fromReader(Class<T> modelType, ValueReader reader) {
        T model = null;
        try {
            model = modelType.newInstance();
            model.readFrom(reader);
        } catch (Exception e) {
            Logger.log("RBBaseModel", e);
            model = null;
        }

        return model;
    }

    public static <T extends BaseModel> T fromJson(Class<T> modelType, JSONObject jsonObject) {
        return BaseModel.fromReader(modelType, new JsonValueAccessor(jsonObject));
    }

    public static <T extends BaseModel> T fromCursor(Class<T> modelType, Cursor cursor) {
        return fromCursor(modelType, cursor, null);
    }

    /**
     * The context is handed to CursorReader; the two-argument overload passes null.
     */
    public static <T extends BaseModel> T fromCursor(Class<T> modelType, Cursor cursor, Context context) {
        return fromReader(modelType, new CursorReader(cursor, context));
    }

    public static <T extends BaseModel> T fromBundle(Class<T> modelType, Bundle bundle) {
        return BaseModel.fromReader(modelType, new BundleWriter(bundle));
    }

    public static <T extends BaseModel> ArrayList<T> listFromCursor(Class<T> modelType, Cursor cursor) {
        return listFromCursor(modelType, cursor, null);
    }

    public static <T extends BaseModel> ArrayList<T> listFromCursor(Class<T> modelType, Cursor cursor, Context context) {
        ArrayList<T> models = new ArrayList<T>();

        try {
            if (cursor != null) {
                // Rewinds to before the first row so the loop sees every row, wherever the cursor
                // was left.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    // A row that fails to read is added as null, since fromReader returns null
                    // instead of throwing.
                    T model = fromReader(modelType, new CursorReader(cursor, context));
                    models.add(model);
                }
            }
        } catch (Exception e) {
            // An exception from the cursor ends the loop and returns the models read so far.
            Logger.log("RBBaseModel", e);
        }

        return models;
    }

    public static <T extends BaseModel> ArrayList<T> listFromJson(Class<T> modelType, JSONArray jsonArray) {
        ArrayList<T> models = new ArrayList<T>();

        try {
            if (jsonArray != null) {
                int count = jsonArray.length();

                for (int i = 0; i < count; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    T model = fromJson(modelType, jsonObject);

                    models.add(model);
                }
            }
        } catch (Exception e) {
            // An element that is not an object throws here, and the models parsed before it are
            // returned.
            Logger.log("RBBaseModel", e);
        }

        return models;
    }
}
