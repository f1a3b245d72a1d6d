/*
 * Holds a named day, month and year with sync columns, moving between JSON readers and the column
 * form keyed by _id. readFrom chooses keys by reader type; writeTo always emits the column keys.
 */
package com.zenrirex.siddurlib.model;

import com.zenrirex.model.BaseModel;
import com.zenrirex.model.JsonValueAccessor;
import com.zenrirex.model.Persistable;
import com.zenrirex.model.ValueReader;
import com.zenrirex.model.ValueWriter;

public class HebrewDateRecord extends BaseModel implements Persistable {

	public Integer localId;
	public String name;
	public String type;
	public String dateModified;
	public String englishDate;

	// Sync columns
	public String dateLastSynced;
	public String guid;
	public Boolean syncStatus;
	public Boolean deleted;
    public Integer hebrewDay;
    public Integer hebrewYear;
    /**
     * Private, unlike day and year, so outside this class it is seen only through
     * getAdjustedHebrewMonth.
     */
    private Integer hebrewMonth;

    @Override
    public Integer getLocalId() {
        return localId;
    }

    @Override
    public void setLocalId(Integer id) {
        this.localId = id;
    }


    @Override
    protected void readFrom(ValueReader reader) {
        super.readFrom(reader);
        // JSON input gives neither localId nor englishDate, so those keep their prior values.
        if (reader instanceof JsonValueAccessor) {
            name = reader.getString("name");
            type = reader.getString("type");
            dateModified = reader.getString("date_modified");
            dateLastSynced = reader.getString("dateLastSynced");
            guid = reader.getString("id");
            // date_hebrew is month/day/year: "7/15/20" gives month 7, day 15, year 20; fewer than
            // three parts or a non-numeric part throws.
            String[] splitDate = reader.getString("date_hebrew").split("/");
            hebrewMonth = Integer.valueOf(splitDate[0]);
            hebrewDay = Integer.valueOf(splitDate[1]);
            hebrewYear = Integer.valueOf(splitDate[2]);
            // Records read from JSON start with syncStatus false, and deleted is true only for the
            // exact string "Y".
            syncStatus = false;
            deleted = reader.getString("is_deleted").equals("Y");
        } else {
            localId = reader.getInteger("_id");
            name = reader.getString("name");
            dateModified = reader.getString("dateModified");
            dateLastSynced = reader.getString("dateLastSynced");
            guid = reader.getString("GUID");
            type = reader.getString("type");
            englishDate = reader.getString("date_english");
            hebrewMonth = reader.getInteger("hebmonth");
            hebrewDay = reader.getInteger("hebday");
            hebrewYear = reader.getInteger("hebyear");
            syncStatus = reader.getBoolean("syncStatus");
            deleted = reader.getBoolean("isDeleted");
        }
    }

    @Override
    protected void writeTo(ValueWriter writer) {
        // These keys match the else branch of readFrom, so a written record reads back under the
        // same names.
        writer.putInteger("_id", localId);
        writer.putString("name", name);
        writer.putString("dateModified", dateModified);
        writer.putString("dateLastSynced", dateLastSynced);
        writer.putString("GUID", guid);
        writer.putString("type", type);
        writer.putString("date_english", englishDate);
        writer.putInteger("hebmonth", hebrewMonth);
        writer.putInteger("hebday", hebrewDay);
        writer.putInteger("hebyear", hebrewYear);
        writer.putBoolean("syncStatus", syncStatus);
        writer.putBoolean("isDeleted", deleted);
    }

    /**
     * In a leap year 12 becomes 11 and 13 becomes 12, so month 13 returns 12; other months, and
     * every month otherwise, come back as stored. A null hebrewMonth throws on unboxing.
     */
    public int getAdjustedHebrewMonth(boolean isLeapYear) {
        int adjustedHebrewMonth = hebrewMonth;
        if (isLeapYear) {
            if (hebrewMonth == 12) adjustedHebrewMonth = 11;
            if (hebrewMonth == 13) adjustedHebrewMonth = 12;
        }
        return adjustedHebrewMonth;
    }
}
