/*
 * LoaderHelperCallbacks forwards each finished Cursor and each reset to this.
 */
package com.zenrirex.loader;

import android.database.Cursor;
import android.support.v4.content.Loader;

public interface LoaderListener {

    void onLoadFinished(Loader<Cursor> loader, Cursor data);

    void onLoaderReset(Loader<Cursor> loader);
}
