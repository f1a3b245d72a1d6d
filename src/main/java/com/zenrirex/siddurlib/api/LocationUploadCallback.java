/*
 * Handles the reply to creating one saved location on the server. A reply without error has its
 * returned id stored as the GUID, and the location is saved to the rb_location table. A null or
 * error reply leaves the row unchanged, so a later sync retries it.
 */
package com.zenrirex.siddurlib.api;

import android.content.Context;

import com.zenrirex.location.SavedLocation;
import com.zenrirex.model.ModelStore;
import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.siddurlib.db.SiddurTable;

final class LocationUploadCallback implements ResponseCallback<ApiResponseParser> {
    final SavedLocation location;
    final Context context;

    LocationUploadCallback(final SavedLocation location, final Context context) {
        this.location = location;
        this.context = context;
    }

    @Override
    public void onResult(ApiResponseParser response) {
        if (response == null || response.hasError()) {
            // Fail. Try again later.
            return;
        }
        location.guid = response.getData().optString("id");
        new ModelStore(SiddurTable.rb_location.toUri()).save(context, location);
    }
}
