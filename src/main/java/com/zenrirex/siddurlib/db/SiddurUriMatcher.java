/*
 * Registers each SiddurTable under the authority package + ".siddurlib", with its upper-case name
 * as the path and its ordinal as the code.
 */
package com.zenrirex.siddurlib.db;

import android.content.UriMatcher;

import com.zenrirex.app.AppInfo;

import java.util.Locale;

class SiddurUriMatcher extends UriMatcher {
    public SiddurUriMatcher(int code) {
        super(code);

        for(SiddurTable t : SiddurTable.values()) {
            this.addURI(AppInfo.packageName + ".siddurlib", t.name().toUpperCase(Locale.ENGLISH), t.ordinal());
        }
    }
}
