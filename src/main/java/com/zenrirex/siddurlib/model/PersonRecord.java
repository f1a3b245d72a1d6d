/*
 * Holds a person's name fields, gender, flags and sync columns, moving them between server JSON
 * and the column form keyed by _id. readFrom picks keys by reader type, JSON snake_case or column
 * camelCase; writeTo always writes the column keys, so JSON-read records are stored under column
 * names.
 */
package com.zenrirex.siddurlib.model;

import com.zenrirex.util.DateFormatHolder;
import com.zenrirex.model.BaseModel;
import com.zenrirex.model.JsonValueAccessor;
import com.zenrirex.model.Persistable;
import com.zenrirex.model.ValueReader;
import com.zenrirex.model.ValueWriter;

import java.util.Date;

public class PersonRecord extends BaseModel implements Persistable {

	public Integer localId;
	public String firstName;
	public String mothersName;
	public String gender;
	public String dateModified;
	public Boolean deleted;
	public Boolean isPublic;

	// Sync columns
	public String dateLastSynced;
	public String guid;
	public Boolean syncStatus;

    @Override
    public Integer getLocalId() {
        return localId;
    }

    @Override
    public void setLocalId(Integer id) {
        localId = id;
    }

    @Override
    protected void readFrom(ValueReader reader) {
        super.readFrom(reader);
        // JsonValueAccessor readers select the server keys; any other reader is treated as a
        // column row.
        if (reader instanceof JsonValueAccessor) {
            this.firstName = reader.getString("first_name");
            this.mothersName = reader.getString("mothers_name");
            this.gender = reader.getString("gender");
            this.dateModified = reader.getString("date_modified");
            // Missing flags default to not deleted and public.
            this.deleted = reader.getBoolean("is_deleted", false);
            this.isPublic = reader.getBoolean("is_public", true);

            this.dateModified = reader.getString("date_modified");
            // dateLastSynced is stamped with the current time in DateFormatHolder's format, not
            // read from JSON.
            this.dateLastSynced = DateFormatHolder.dateFormat.format(new Date());
            // The server id becomes the guid, and syncStatus starts false.
            this.guid = reader.getString("id");
            this.syncStatus = false;
        } else {
            // Column rows carry localId in _id and the mother's name under motherName, unlike
            // mothers_name in JSON.
            localId = reader.getInteger("_id");
            firstName = reader.getString("firstName");
            mothersName = reader.getString("motherName");
            gender = reader.getString("gender");
            dateModified = reader.getString("dateModified");
            deleted = reader.getBoolean("isDeleted");
            this.isPublic = reader.getBoolean("isPublic");

            dateModified = reader.getString("dateModified");
            dateLastSynced = reader.getString("dateLastSynced");
            guid = reader.getString("GUID");
            syncStatus = reader.getBoolean("syncStatus");
        }
    }

    @Override
    protected void writeTo(ValueWriter writer) {
        super.writeTo(writer);
        // _id is written too, so a record read from JSON, which never sets localId, writes
        // whatever localId holds, null on a fresh object.
        writer.putInteger("_id", localId);
        writer.putString("firstName", firstName);
        writer.putString("motherName", mothersName);
        writer.putString("gender", gender);
        writer.putString("dateModified", dateModified);
        writer.putBoolean("isDeleted", deleted);
        writer.putBoolean("isPublic", isPublic);

        writer.putString("dateModified", dateModified);
        writer.putString("dateLastSynced", dateLastSynced);
        writer.putString("GUID", guid);
        writer.putBoolean("syncStatus", syncStatus);
    }
}
