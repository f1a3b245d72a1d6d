/*
 * Handles the reply to creating one lifecycle event on the server. A reply without error has its
 * id copied into the record's GUID, and the record is saved to the luach table. A null or error
 * reply changes nothing, so the row still lacks a GUID and the next sync uploads it again.
 */
package com.zenrirex.siddurlib.api;

import android.content.Context;

import com.zenrirex.model.ModelStore;
import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.siddurlib.db.SiddurTable;
import com.zenrirex.siddurlib.model.HebrewDateRecord;

final class LifecycleEventUploadCallback implements ResponseCallback<ApiResponseParser> {
    final HebrewDateRecord lifecycleEvent;
    final Context context;

    LifecycleEventUploadCallback(final HebrewDateRecord lifecycleEvent, final Context context) {
        this.lifecycleEvent = lifecycleEvent;
        this.context = context;
    }

    @Override
    public void onResult(ApiResponseParser response) {
        if (response == null || response.hasError()) {
            // Fail. Try again later.
            return;
        }
        lifecycleEvent.guid = response.getData().optString("id");
        // With the GUID now stored, the pull phase of syncLifecycleEvents finds this row by GUID.
        new ModelStore(SiddurTable.luach.toUri()).save(context, lifecycleEvent);
    }
}
