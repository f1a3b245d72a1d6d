/*
 * Tests that models written through ModelStore reach the library's content provider and come back
 * intact through each BaseModel conversion: from a cursor, to ContentValues, to and from a Bundle,
 * and from JSON. Other tests check that SQL NULL columns read back as null fields, and that the
 * raw-SQL and RAW_QUERY URIs run the statements handed to them in the selection argument.
 */
package com.zenrirex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.zenrirex.app.AppInfo;
import com.zenrirex.location.SavedLocation;
import com.zenrirex.siddurlib.db.DBProvider_SiddurLib;
import com.zenrirex.siddurlib.db.SiddurTable;
import com.zenrirex.siddurlib.model.HebrewDateRecord;
import com.zenrirex.siddurlib.model.PersonRecord;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelStoreTest {
    /**
     * The application context gives each test the content resolver that the provider is reached
     * through.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savesThroughTheProviderAndReadsBackInEveryForm() throws Exception {
        PersonRecord person = new PersonRecord();
        person.firstName = "Moshe";
        person.mothersName = "Miriam";
        person.gender = "M";
        person.isPublic = false;
        person.deleted = false;
        ModelStore store = new ModelStore(SiddurTable.misheberach.toUri());
        // The first save inserts the row and gives the model its local id.
        store.save(context, person);
        assertNotNull(person.getLocalId());

        person.firstName = "Aharon";
        // A save of a model that already has a local id updates its row; the count of one row
        // below shows nothing new was inserted.
        store.save(context, person);

        Cursor cursor = context.getContentResolver().query(SiddurTable.misheberach.toUri(), null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        PersonRecord read = BaseModel.fromCursor(PersonRecord.class, cursor, context);
        cursor.close();
        assertEquals(person.getLocalId(), read.getLocalId());
        assertEquals("Aharon", read.firstName);
        // isPublic was stored as false and must come back false, not only as an integer column.
        assertFalse(read.isPublic);

        ContentValues values = read.toContentValues();
        // Booleans go to ContentValues as 0 or 1, and the keys are column names: the mother's-name
        // field goes out under "motherName".
        assertEquals(Integer.valueOf(0), values.getAsInteger("isPublic"));
        assertEquals("Miriam", values.getAsString("motherName"));

        Bundle bundle = read.toBundle();
        PersonRecord fromBundle = BaseModel.fromBundle(PersonRecord.class, bundle);
        assertEquals("Aharon", fromBundle.firstName);
        assertEquals(read.getLocalId(), fromBundle.getLocalId());

        // JSON keys are snake_case: "id" fills guid rather than the local id, and the string "Y"
        // in is_deleted reads as true.
        JSONObject json = new JSONObject().put("first_name", "Sarah").put("mothers_name", "Rivka").put("id", "g-1").put("is_deleted", "Y");
        PersonRecord fromJson = BaseModel.fromJson(PersonRecord.class, json);
        assertEquals("Sarah", fromJson.firstName);
        assertEquals("g-1", fromJson.guid);
        assertTrue(fromJson.deleted);
    }

    @Test
    public void sqlNullReadsBackAsNull() {
        HebrewDateRecord record = new HebrewDateRecord();
        record.name = "Yahrzeit";
        // Left null on purpose: the read must give null back, not 0.
        record.hebrewDay = null;
        new ModelStore(SiddurTable.luach.toUri()).save(context, record);

        Cursor cursor = context.getContentResolver().query(SiddurTable.luach.toUri(), null, null, null, null);
        cursor.moveToFirst();
        HebrewDateRecord read = BaseModel.fromCursor(HebrewDateRecord.class, cursor, context);
        cursor.close();
        assertEquals("Yahrzeit", read.name);
        assertNull(read.hebrewDay);

        // Relies on an rb_location row with _id 0 that exists before the test saves anything; its
        // latitude column is NULL and must read back as null.
        cursor = context.getContentResolver().query(SiddurTable.rb_location.toUri(), null, "_id = 0", null, null);
        cursor.moveToFirst();
        assertNull(BaseModel.fromCursor(SavedLocation.class, cursor, context).latitude);
        cursor.close();
    }

    @Test
    public void rawQueryAndRawSqlRunTheirStatements() {
        ContentResolver resolver = context.getContentResolver();
        // The whole UPDATE goes in the selection argument; the raw-SQL URI executes it as a
        // statement, and the returned cursor is not used.
        resolver.query(DBProvider_SiddurLib.getRawSqlUri(), null,
                "UPDATE rb_location SET name = 'Here' WHERE _id = 0", null, null);

        // Here the selection is a SELECT and selectionArgs binds its "?", so _id 0 is passed as
        // the string "0".
        Cursor cursor = resolver.query(Uri.parse("content://" + AppInfo.packageName + ".siddurlib/RAW_QUERY"), null,
                "SELECT name, isAuto FROM rb_location WHERE _id = ?", new String[]{"0"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Here", cursor.getString(0));
        // The same row 0 reads isAuto as 1.
        assertEquals(1, cursor.getInt(1));
        cursor.close();
    }
}
