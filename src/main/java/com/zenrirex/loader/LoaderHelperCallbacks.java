/*
 * Adapts the LoaderManager callbacks to a LoaderHelper and a LoaderListener. bind() must run
 * before the loader is created, since onCreateLoader uses the bound activity, and results and
 * resets go to the bound listener.
 */
package com.zenrirex.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.zenrirex.app.BaseFragmentActivity;

class LoaderHelperCallbacks implements LoaderManager.LoaderCallbacks {

    final LoaderHelper helper;
    private BaseFragmentActivity activity;
    private LoaderListener listener;

    LoaderHelperCallbacks(LoaderHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        deliverResult(loader, (Cursor) data);
    }

    void bind(BaseFragmentActivity activity, LoaderListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Ignores the id and args given here and uses helper.args, because LoaderHelper passes null
     * arguments to the LoaderManager.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return helper.createLoader(activity, helper.args);
    }

    public void deliverResult(Loader<Cursor> loader, Cursor cursor) {
        listener.onLoadFinished(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        listener.onLoaderReset(loader);
    }

}
