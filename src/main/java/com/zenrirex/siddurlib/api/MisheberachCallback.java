/*
 * Completes a misheberach upload. On a successful response it copies the "id" field of the data
 * object into the record's guid and saves the record through ModelStore under the misheberach
 * table URI; a null or error response leaves the record untouched.
 */
package com.zenrirex.siddurlib.api;

import android.content.Context;

import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.model.ModelStore;
import com.zenrirex.siddurlib.db.SiddurTable;
import com.zenrirex.siddurlib.model.PersonRecord;

import org.json.JSONObject;

final class MisheberachCallback implements ResponseCallback<ApiResponseParser> {
    final PersonRecord record;
    final Context context;

    MisheberachCallback(PersonRecord record, Context context) {
        this.record = record;
        this.context = context;
    }

    @Override
    public void onResult(ApiResponseParser response) {
        if (response == null || response.hasError()) {
            return;
        }
        JSONObject data = response.getData();
        // A missing id gives an empty guid.
        record.guid = data.optString("id");

        // store the record with the id assigned by the server
        new ModelStore(SiddurTable.misheberach.toUri()).save(context, record);
    }
}
