/*
 * A stored place used for zmanim time calculations. It can be built from a LocationHelper's
 * current fix, read by readFrom from a local row or a JSON sync record, filled by parseJson from a
 * geocoding result, and written back out by writeTo. readFrom picks key names by the reader's
 * type: a JsonValueAccessor gets remote names such as "altitude" and "id", while any other reader
 * gets the column names writeTo also emits. All fields are boxed, so null means unset.
 * toGeoLocation turns the coordinates into the library's GeoLocation.
 */
package com.zenrirex.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import com.kosherjava.zmanim.util.GeoLocation;

import com.zenrirex.util.Logger;
import com.zenrirex.util.NumberUtils;
import com.zenrirex.util.StringUtils;
import com.zenrirex.model.BaseModel;
import com.zenrirex.model.JsonValueAccessor;
import com.zenrirex.model.Persistable;
import com.zenrirex.model.ValueReader;
import com.zenrirex.model.ValueWriter;
import com.zenrirex.siddurlib.SiddurSettings;
import com.zenrirex.siddurlib.StringRes;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class SavedLocation extends BaseModel implements Persistable {
    /**
     * Row id; ModelStore sets it after an insert, and it is null before then.
     */
    public Integer localId;
    public String name;
    public String city;
    public String state;
    public String postalCode;
    public String countryCode;
    /**
     * Treated as zero by toGeoLocation when null or negative.
     */
    public Double elevation;
    public String timeZoneId;
    /**
     * Minutes; parseJson sets 40 for Jerusalem in Israel and 18 for any other place that has a
     * country code.
     */
    public Integer candleLightingOffset;
    /**
     * May be null, in which case hasCoordinates is false and toGeoLocation returns null.
     */
    public Double latitude;
    public Double longitude;
    public Boolean inIsrael;
    /**
     * True only for instances built from a LocationHelper; the JSON branch of readFrom and
     * parseJson set it false, and canEdit the opposite way.
     */
    public Boolean isAuto;
    public Boolean canEdit;
    public Integer sortOrder;
    public String guid;
    public String dateModified;
    public Boolean isDeleted;
    public Boolean syncStatus;

    public SavedLocation() {
    }

    @Override
    public Integer getLocalId() {
        return localId;
    }

    @Override
    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    /**
     * Snapshots the helper's location, addresses and state. The name comes from the first address
     * when there is one. Otherwise it is a localized label chosen by whether a location exists and
     * by the state: a location with state FAILED gives the last-known label, while no location
     * during SEARCHING gives the searching label.
     */
    public SavedLocation(Context context, LocationHelper helper) {
        Location location = helper.getLocation();
        List<Address> addresses = helper.getAddresses();
        LocationStatus state = helper.getState();
        if (addresses != null && addresses.size() > 0) {
            name = LocationHelper.formatAddress(addresses.get(0));
            countryCode = addresses.get(0).getCountryCode();
            postalCode = addresses.get(0).getPostalCode();
            // Without a country code, inIsrael stays null rather than false.
            if (addresses.get(0).getCountryCode() != null) {
                inIsrael = addresses.get(0).getCountryCode().equals("IL");
            }
        } else if (location != null) {
            if (state == LocationStatus.SUCCESS) {
                name = context.getString(StringRes.current_location);
            } else {
                name = context.getString(StringRes.last_known_location);
            }
            countryCode = null;
            postalCode = null;
            inIsrael = false;
        } else {
            if (state == LocationStatus.SEARCHING) {
                name = context.getString(StringRes.searching_for_location);
            } else {
                name = context.getString(StringRes.no_location_found);
            }
            countryCode = null;
            postalCode = null;
            inIsrael = false;
        }
        // City and state are never filled here; only name, country and postal code come from the
        // address.
        city = null;
        // The prefix is needed because the local state holds the helper's LocationStatus.
        this.state = null;

        if (location != null) {
            // Android's getAltitude returns 0 when the fix has no altitude, so elevation is not
            // null once a location exists.
            elevation = location.getAltitude();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            elevation = null;
            latitude = null;
            longitude = null;
        }

        // The offset comes from the user setting and the zone from the device's current default,
        // not from the location itself.
        candleLightingOffset = SiddurSettings.getCandleLightingOffset(context);
        timeZoneId = Calendar.getInstance().getTimeZone().getID();
        isAuto = true;
        canEdit = false;
        guid = null;
        dateModified = null;
        isDeleted = false;
        syncStatus = false;
    }

    @Override
    protected void readFrom(ValueReader accessor) {
        super.readFrom(accessor);

        // JSON records use remote key names and "Y" flags, so in_israel "Y" gives true and "N"
        // gives false. Fields not read here, such as localId, city and sortOrder, keep their prior
        // values.
        if (accessor instanceof JsonValueAccessor){
            name = accessor.getString("name");
            elevation = accessor.getDouble("altitude");
            timeZoneId = accessor.getString("time_zone");
            latitude = accessor.getDouble("latitude");
            longitude = accessor.getDouble("longitude");
            inIsrael = StringUtils.areEqual(accessor.getString("in_israel"), "Y");
            candleLightingOffset = accessor.getInteger("candle_lighting_offset");
            // Records read from JSON are always editable, non-automatic and unsynced.
            isAuto = false;
            canEdit = true;
            guid = accessor.getString("id");
            dateModified = accessor.getString("date_modified");
            isDeleted = StringUtils.areEqual(accessor.getString("is_deleted"), "Y");
            syncStatus = false;
        }else {
            // Local rows use the same 19 keys writeTo emits, so a row written by writeTo reads
            // back field for field.
            localId = accessor.getInteger("_id");
            name = accessor.getString("name");
            city = accessor.getString("city");
            state = accessor.getString("state");
            postalCode = accessor.getString("zip");
            countryCode = accessor.getString("country");
            elevation =  accessor.getDouble("elevation");
            timeZoneId = accessor.getString("timeZone");
            latitude = accessor.getDouble("latitude");
            longitude = accessor.getDouble("longitude");
            // A missing boolean column falls back to a default; canEdit alone defaults to true.
            inIsrael = accessor.getBoolean("inIsrael", false);
            candleLightingOffset = accessor.getInteger("candleLightingOffset");
            isAuto = accessor.getBoolean("isAuto", false);
            canEdit = accessor.getBoolean("canEdit", true);
            sortOrder = accessor.getInteger("sort_order");
            guid = accessor.getString("GUID");
            dateModified = accessor.getString("dateModified");
            isDeleted = accessor.getBoolean("isDeleted", false);
            syncStatus = accessor.getBoolean("syncStatus", false);
        }
    }

    /**
     * Fills the model from a geocoding result with keys name, adminCode1, zip, countryCode, lat,
     * lng, elevation and a nested timezone object. optString gives "" for missing keys, so city is
     * never null. Missing lat, lng or elevation become 0, so the result always has coordinates.
     * The locals city, state and zip only feed the name; the model's city, state, postalCode and
     * countryCode fields are left untouched.
     */
    public void parseJson(JSONObject jsonObject){

        String city = jsonObject.optString("name");
        String state = jsonObject.optString("adminCode1");
        String zip = jsonObject.optString("zip");
        String country = jsonObject.optString("countryCode");
        elevation = jsonObject.optDouble("elevation", 0);
        JSONObject timezone = jsonObject.optJSONObject("timezone");
        timeZoneId = timezone != null ? timezone.optString("timeZoneId") : null;
        latitude = jsonObject.optDouble("lat", 0);
        longitude = jsonObject.optDouble("lng", 0);

        //Report "West Jerusalem" as plain "Jerusalem".
        if (city.equals("West Jerusalem")){
            city = "Jerusalem";
        }
        // Each non-empty part adds a space only when something precedes it, so "Haifa", "", "",
        // "IL" gives "Haifa IL".
        name = "";
        if (city != null && city.length() > 0){
            if (name.length() > 0){
                name += " ";
            }
            name += city;
        }
        if (state != null && state.length() > 0){
            if (name.length() > 0){
                name += " ";
            }
            name += state;
        }
        if (zip != null && zip.length() > 0){
            if (name.length() > 0){
                name += " ";
            }
            name += zip;
        }
        // inIsrael and candleLightingOffset are set only when a country code is present; otherwise
        // they keep their prior values. For Jerusalem the fixed elevation overrides the parsed
        // one.
        if (country != null && country.length() > 0) {
            if (name.length() > 0){
                name += " ";
            }
            name += country;
            inIsrael = country.equals("IL");

            //Jerusalem gets a 40 minute candle lighting offset and a fixed elevation.
            if (inIsrael && city != null && city.equals("Jerusalem")) {
                candleLightingOffset = 40;
                elevation = 800.0;
            } else {
                candleLightingOffset = 18;
            }
        }

        isAuto = false;
        canEdit = true;
        guid = null;
        dateModified = null;
        isDeleted = false;
        syncStatus = false;
    }

    /**
     * Emits every field under the column names read by readFrom's non-JSON branch. Null fields are
     * passed on, and the writer decides whether to drop them or store null.
     */
    @Override
    protected void writeTo(ValueWriter writer) {
        super.writeTo(writer);
        writer.putInteger("_id", localId);
        writer.putString("name", name);
        writer.putString("city", city);
        writer.putString("state", state);
        writer.putString("zip", postalCode);
        writer.putString("country", countryCode);
        writer.putDouble("elevation", elevation);
        writer.putString("timeZone", timeZoneId);
        writer.putDouble("latitude", latitude);
        writer.putDouble("longitude", longitude);
        writer.putBoolean("inIsrael", inIsrael);
        writer.putInteger("candleLightingOffset", candleLightingOffset);
        writer.putBoolean("isAuto", isAuto);
        writer.putBoolean("canEdit", canEdit);
        writer.putInteger("sort_order", sortOrder);
        writer.putString("GUID", guid);
        writer.putString("dateModified", dateModified);
        writer.putBoolean("isDeleted", isDeleted);
        writer.putBoolean("syncStatus", syncStatus);
    }

    /**
     * Converts this to a geo location. Returns null if latitude or longitude is missing.
     */
    public GeoLocation toGeoLocation() {

        TimeZone tz = null;
        // If the zone lookup throws, the error is logged and the device default zone is used
        // instead.
        if (timeZoneId != null) {
            try {
                tz = TimeZone.getTimeZone(timeZoneId);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        if (tz == null) {
            tz = TimeZone.getDefault();
        }

        Double latitude = this.latitude;
        Double longitude = this.longitude;
        Double elevation = this.elevation;

        GeoLocation geoLoc = null;
        if (latitude != null && longitude != null) {
            // A copy is adjusted, so the stored elevation stays unchanged.
            if (elevation == null || elevation < 0) {
                elevation = 0.0;
            }
            // Coordinates pass through NumberUtils.clamp with bounds of -90 to 90 and -180 to 180.
            latitude = NumberUtils.clamp(latitude, -90.0, 90.0);
            longitude = NumberUtils.clamp(longitude, -180.0, 180.0);
            // A null name becomes "Location" in the result.
            String name = this.name != null ? this.name : "Location";
            geoLoc = new GeoLocation(name, latitude, longitude, elevation, tz);
        }

        return geoLoc;
    }

    /**
     * Matches the condition under which toGeoLocation returns a non-null result.
     */
    public boolean hasCoordinates() {
        return latitude != null && longitude != null;
    }
}
