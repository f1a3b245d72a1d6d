/*
 * Creates and upgrades siddurlib.db at schema version 3 by running asset scripts named
 * sql/siddurlib_N.sql. A new database runs scripts 1 through 3 in order, and an upgrade runs every
 * script after the old version, so old version 1 runs scripts 2 and 3.
 */
package com.zenrirex.siddurlib.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, "siddurlib.db", null, 3);
        this.context = context;
    }

    public void applyScripts(SQLiteDatabase db, int oldVersion) {
        String sFile = "sql/siddurlib_" + Integer.toString(oldVersion) + ".sql";
        runScriptFile(context, db, sFile);
        // This upper bound must follow the version passed to super, or newer scripts are never
        // run.
        if (oldVersion < 3) {
            applyScripts(db, oldVersion + 1);
        }
    }

    public static void runScriptFile(Context context, SQLiteDatabase db, String fileName) {
        try (InputStream is = context.getAssets().open(fileName);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            String sLine = "";
            String sMultiLine = "";
            while ((sLine = br.readLine()) != null) {
                boolean bSkip = false;
                try {
                    // A statement spans lines until one ends with ";", and the pieces are joined
                    // with no separator between them.
                    while (!sLine.endsWith(";")) {
                        // Once the joined text holds "--" before a terminating ";", the whole
                        // statement is dropped, not just the comment.
                        if (sLine.contains("--")) {
                            bSkip = true;   // check for lines with multi line comments
                            break;
                        }
                        sMultiLine = br.readLine();
                        if (sMultiLine == null)
                            break; // last line without ';'
                        sLine += sMultiLine;
                    }
                    if (!bSkip)
                        db.execSQL(sLine);
                } catch (SQLException ex) {
                    // A failing statement is only printed, and the next one still runs.
                    ex.printStackTrace();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        applyScripts(db, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        applyScripts(db, oldVersion + 1);
    }
}
