package com.zenrirex.siddurlib.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.zenrirex.app.AppInfo;
import com.zenrirex.util.Logger;

import java.util.Arrays;

public class DBProvider_SiddurLib extends ContentProvider {
    private DatabaseHelper dbHelper;
    /**
     * This is static and shared by all instances. It stays null until initUris runs, which is why
     * each entry point checks it first.
     */
    private static UriMatcher uriMatcher;
    private static Uri contentUri = null; // ContentProvider URIs
    private static Uri rawQueryUri = null;
    private static Uri rawSqlUri = null;

    /**
     * code is a UriMatcher code, which equals the SiddurTable ordinal. An unmatched URI yields
     * NO_MATCH (-1) and so throws here.
     */
    public static String tableName(int code) {
        // For example, the path MISHEBERACH matches code 1 and gives the table name "misheberach".
        if (code < 0 || code >= SiddurTable.values().length)
            throw new IllegalArgumentException("Unknown URI" + code);
        return SiddurTable.values()[code].name();
    }

    public static Uri getRawSqlUri() {
        // uriMatcher is the one tested because initUris assigns it last, after all three URIs.
        if (uriMatcher == null)
            initUris();
        return rawSqlUri;
    }

    private static void initUris() {
        contentUri = Uri.parse("content://" + AppInfo.packageName + ".siddurlib");
        rawQueryUri = Uri.parse("content://" + AppInfo.packageName + ".siddurlib/RAW_QUERY");
        rawSqlUri = Uri.parse("content://" + AppInfo.packageName + ".siddurlib/RAW_SQL");
        uriMatcher = new SiddurUriMatcher(UriMatcher.NO_MATCH);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        warnIfMainThread();
        if (uriMatcher == null)
            initUris();
        int code = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tbl = tableName(code);
        int rowsDeleted = db.delete(tbl, selection, selectionArgs);
        if (Logger.getLogLevel() >= 5) {
            Logger.log("DBProvider", "DELETE: tbl=" + tbl + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs) + " rowsDeleted=" + rowsDeleted);
        }
        // Observers are notified even when no rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        warnIfMainThread();
        if (uriMatcher == null)
            initUris();
        int code = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = 0L;
        String tbl = tableName(code);
        try {
            // A failed insert is only printed. The id then stays 0, observers are still notified,
            // and the returned URI ends in "/0".
            id = db.insertOrThrow(tbl, null, values);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        if (Logger.getLogLevel() >= 5) {
            Logger.log("DBProvider", "INSERT: tbl=" + tbl + " id=" + id);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.parse(uri.toString() + "/" + id);
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the database and runs its create or upgrade scripts only when
        // getWritableDatabase or getReadableDatabase is first called.
        dbHelper = new DatabaseHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        warnIfMainThread();
        Cursor cursor = null;
        if (uriMatcher == null)
            initUris();
        // The raw URIs are recognised by exact equality, so they are checked before the matcher.
        // For RAW_QUERY, selection holds the whole SQL statement and selectionArgs its bound
        // values.
        if (uri.equals(rawQueryUri)) {
            if (projection != null || sortOrder != null) {
                throw new IllegalArgumentException();
            }
            cursor = rawQuery(selection, selectionArgs);
        } else if (uri.equals(rawSqlUri)) {
            if (projection != null || selectionArgs != null || sortOrder != null) {
                throw new IllegalArgumentException();
            }
            // The statement in selection is executed, and the returned cursor stays null.
            execRawSql(selection);
        } else {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            int code = uriMatcher.match(uri);
            String tbl = tableName(code);
            qb.setTables(tbl);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            if (Logger.getLogLevel() >= 5) {
                Logger.log("DBProvider", "QUERY: tbl= " + tbl + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs) +
                    " projection="+Arrays.toString(projection) + " sortOrder="+sortOrder+" rows=" + cursor.getCount());
            }
            // Cursors watch the request URI, so the notifyChange calls in the write methods
            // refresh them.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        warnIfMainThread();
        if (uriMatcher == null)
            initUris();
        int code = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated = 0;
        String tbl = tableName(code);
        if (TextUtils.isEmpty(selection)) {
            // With no selection there are no placeholders, so the arguments are dropped rather
            // than bound; SQLite would reject the extra bind arguments.
            rowsUpdated = db.update(tbl, values, selection, null);
        } else {
            rowsUpdated = db.update(tbl, values, selection, selectionArgs);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        if (Logger.getLogLevel() >= 5) {
            Logger.log("DBProvider", "UPDATE: tbl= " + tbl + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs) + " rowsUpdated=" + rowsUpdated);
        }
        return rowsUpdated;
    }

    @Override
    public Bundle call(String method, String request, Bundle args) {
        warnIfMainThread();
        if (method != null) {
            // Transactions need the order BEGIN, then SUCCESS once the work is done, then FINISH.
            // A FINISH without a prior SUCCESS rolls the work back.
            if (method.equals("METHOD_RAW_SQL")) {
                // For METHOD_RAW_SQL, request carries the SQL text. Other method names are
                // ignored, and every method returns null.
                execRawSql(request);
            } else if (method.equals("METHOD_TRANS_BEGIN")) {
                Logger.log("DBProvider", "METHOD_TRANS_BEGIN");
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
            } else if (method.equals("METHOD_TRANS_SUCCESS")) {
                Logger.log("DBProvider", "METHOD_TRANS_SUCCESS");
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.setTransactionSuccessful();
            } else if (method.equals("METHOD_TRANS_FINISH")) {
                Logger.log("DBProvider", "METHOD_TRANS_FINISH");
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.endTransaction();
            }
        }
        return null;
    }

    private Cursor rawQuery(String sQuery, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Unlike table queries, a raw query cursor gets no notification URI.
        Cursor cursor = db.rawQuery(sQuery, selectionArgs);
        if (Logger.getLogLevel() >= 5) {
            Logger.log("DBProvider", "RAW QUERY: sql= " + sQuery + " selectionArgs=" + Arrays.toString(selectionArgs) + " rows=" + cursor.getCount());
        }
        return cursor;
    }

    private void execRawSql(String sql) {
        if (Logger.getLogLevel() >= 5) {
            Logger.log("DBProvider", "RAW SQL: sql= " + sql);
        }
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(sql);
    }

    /**
     * Checks whether the request runs on the UI thread; currently takes no action.
     */
    private void warnIfMainThread() {
        if (Logger.getLogLevel() >= 2) {
            Looper thisLooper = Looper.myLooper();
            if (thisLooper == Looper.getMainLooper()) {
            }
        }
    }
}
