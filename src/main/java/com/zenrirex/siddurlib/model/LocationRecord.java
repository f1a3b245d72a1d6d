/*
 * Maps a location's ids, coordinates, names, time offset, time zone, days and next_send fields to
 * and from the base model's reader and writer. readFrom and writeTo use the same keys in both
 * directions, each after the base class handles its own part, so a written record reads back under
 * the same keys.
 */
package com.zenrirex.siddurlib.model;

import com.zenrirex.model.BaseModel;
import com.zenrirex.model.ValueReader;
import com.zenrirex.model.ValueWriter;

public class LocationRecord extends BaseModel {
    public String remoteId;
    public String locationId;
    public String zmanimId;
    public Double latitude;
    public Double longitude;
    public Double altitude;
    public String locationName;
    public String englishName;
    public String hebrewName;
    public Integer timeOffset;
    public String timeZone;
    public String days;
    public String nextSend;

    @Override
    protected void readFrom(ValueReader reader) {
        super.readFrom(reader);
        // The reminder's own "id" is kept apart from "location_id", the GUID of its location.
        // Both are stored.
        remoteId = reader.getString("id");
        locationId = reader.getString("location_id");
        zmanimId = reader.getString("zmanim_id");
        // Latitude and longitude are stored under the short keys lat and long.
        latitude = reader.getDouble("lat");
        longitude = reader.getDouble("long");
        altitude = reader.getDouble("altitude");
        locationName = reader.getString("location_name");
        englishName = reader.getString("englishName");
        hebrewName = reader.getString("hebrewName");
        timeOffset = reader.getInteger("time_offset");
        timeZone = reader.getString("time_zone");
        days = reader.getString("days");
        nextSend = reader.getString("next_send");
    }

    @Override
    protected void writeTo(ValueWriter writer) {
        // super.writeTo runs first, matching the super.readFrom call, so the base class writes its
        // fields before these.
        super.writeTo(writer);
        // Each key here mirrors the one readFrom takes, including id for remoteId and location_id
        // for locationId.
        writer.putString("id", remoteId);
        writer.putString("location_id", locationId);
        writer.putString("zmanim_id", zmanimId);
        writer.putDouble("lat", latitude);
        writer.putDouble("long", longitude);
        writer.putDouble("altitude", altitude);
        writer.putString("location_name", locationName);
        writer.putString("englishName", englishName);
        writer.putString("hebrewName", hebrewName);
        writer.putInteger("time_offset", timeOffset);
        writer.putString("time_zone", timeZone);
        writer.putString("days", days);
        writer.putString("next_send", nextSend);
    }
}
