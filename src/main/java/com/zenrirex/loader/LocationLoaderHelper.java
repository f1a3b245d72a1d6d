/*
 * Loads location rows that are not deleted, sorted by sort_order, with every column. args must be
 * non-null; when ARG_KEY_INCLUDE_AUTO is missing, getBoolean returns false, so rows with isAuto
 * set are left out.
 */
package com.zenrirex.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zenrirex.app.BaseFragmentActivity;
import com.zenrirex.siddurlib.db.SiddurTable;

public class LocationLoaderHelper extends LoaderHelper {

    @Override
    public Loader<Cursor> createLoader(BaseFragmentActivity context, Bundle args) {
        String selection = "isDeleted = 0";
        if (!args.getBoolean("ARG_KEY_INCLUDE_AUTO"))
            selection += " AND isAuto = 0";
        return new CursorLoader(context,
                SiddurTable.rb_location.toUri(),
                null,
                selection,
                null,
                "sort_order");
    }

    @Override
    protected String getTag() {
        return "LoaderHelperLocation";
    }
}
