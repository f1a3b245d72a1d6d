/*
 * Names the provider tables: each name is the SQL table, its upper case is the URI path, and its
 * ordinal is the matcher code.
 */
package com.zenrirex.siddurlib.db;

import android.net.Uri;

import com.zenrirex.app.AppInfo;

import java.util.Locale;

public enum SiddurTable {
    rb_location,
    misheberach,
    luach;

    public Uri toUri() {
        return Uri.parse("content://" + AppInfo.packageName + ".siddurlib/" + this.name().toUpperCase(Locale.ENGLISH));
    }
}
