/*
 * Contract ModelStore needs to save a model: an id to match on, a setup hook and a row of values.
 */
package com.zenrirex.model;

import android.content.ContentValues;
import android.content.Context;

public interface Persistable {

    public Integer getLocalId();

    public void initialize(Context context);

    public void setLocalId(Integer localId);

    public ContentValues toContentValues();
}
