package com.lorlazo.app.model;

import com.zenrirex.model.BaseModel;
import com.zenrirex.model.ValueReader;
import com.zenrirex.model.ValueWriter;

import org.json.JSONObject;

/**
 * The site's settings as the server sends them (the "data" of its settings answer). The nested
 * objects travel as JSON objects from the server and as JSON strings in a Bundle.
 */
public class JsonBinder extends BaseModel {
    /** The session key, shared with the web pages as a cookie. */
    public String key;
    public Boolean loggedIn;
    /** Holds "AMTTOPAY" where the amount goes. */
    public String donateUrl;
    /** A JSON object: each key a menu section, holding [{title, url, children}]. */
    public String menuJson;
    public Info info = new Info();
    public Settings settings = new Settings();

    public static class Info extends BaseModel {
        public String name, street, address2, city, state, postalCode, countryCode, phone, email, website;
        public String latitude, longitude, elevation, timeZoneId, inIsrael;
        public String candleLightingOffset, havdalahOffset, tzaisFormula, alosFormula, tallisFormula;
        public String beaconUuid, donatePrefix, sponsorHtml, donateLabel, sponsorMessage, sponsorName;

        @Override
        protected void readFrom(ValueReader reader) {
            name = reader.getString("name");
            street = reader.getString("street");
            address2 = reader.getString("address2");
            city = reader.getString("city");
            state = reader.getString("state");
            postalCode = reader.getString("postalCode");
            countryCode = reader.getString("countryCode");
            phone = reader.getString("phone");
            email = reader.getString("email");
            website = reader.getString("website");
            latitude = reader.getString("latitude");
            longitude = reader.getString("longitude");
            elevation = reader.getString("elevation");
            timeZoneId = reader.getString("timeZoneId");
            inIsrael = reader.getString("inIsrael");
            candleLightingOffset = reader.getString("candleLightingOffset");
            havdalahOffset = reader.getString("havdalahOffset");
            tzaisFormula = reader.getString("tzaisFormula");
            alosFormula = reader.getString("alosFormula");
            tallisFormula = reader.getString("tallisFormula");
            beaconUuid = reader.getString("beaconUuid");
            donatePrefix = reader.getString("donatePrefix");
            sponsorHtml = reader.getString("sponsorHtml");
            donateLabel = reader.getString("donateLabel");
            sponsorMessage = reader.getString("sponsorMessage");
            sponsorName = reader.getString("sponsorName");
        }

        @Override
        protected void writeTo(ValueWriter writer) {
            writer.putString("name", name);
            writer.putString("street", street);
            writer.putString("address2", address2);
            writer.putString("city", city);
            writer.putString("state", state);
            writer.putString("postalCode", postalCode);
            writer.putString("countryCode", countryCode);
            writer.putString("phone", phone);
            writer.putString("email", email);
            writer.putString("website", website);
            writer.putString("latitude", latitude);
            writer.putString("longitude", longitude);
            writer.putString("elevation", elevation);
            writer.putString("timeZoneId", timeZoneId);
            writer.putString("inIsrael", inIsrael);
            writer.putString("candleLightingOffset", candleLightingOffset);
            writer.putString("havdalahOffset", havdalahOffset);
            writer.putString("tzaisFormula", tzaisFormula);
            writer.putString("alosFormula", alosFormula);
            writer.putString("tallisFormula", tallisFormula);
            writer.putString("beaconUuid", beaconUuid);
            writer.putString("donatePrefix", donatePrefix);
            writer.putString("sponsorHtml", sponsorHtml);
            writer.putString("donateLabel", donateLabel);
            writer.putString("sponsorMessage", sponsorMessage);
            writer.putString("sponsorName", sponsorName);
        }
    }

    public static class Settings extends BaseModel {
        public String beaconUuid, beaconMajor, beaconMinor, sponsorUrl, sponsorFallbackUrl;

        @Override
        protected void readFrom(ValueReader reader) {
            beaconUuid = reader.getString("beaconUuid");
            beaconMajor = reader.getString("beaconMajor");
            beaconMinor = reader.getString("beaconMinor");
            sponsorUrl = reader.getString("sponsorUrl");
            sponsorFallbackUrl = reader.getString("sponsorFallbackUrl");
        }

        @Override
        protected void writeTo(ValueWriter writer) {
            writer.putString("beaconUuid", beaconUuid);
            writer.putString("beaconMajor", beaconMajor);
            writer.putString("beaconMinor", beaconMinor);
            writer.putString("sponsorUrl", sponsorUrl);
            writer.putString("sponsorFallbackUrl", sponsorFallbackUrl);
        }
    }

    @Override
    protected void readFrom(ValueReader reader) {
        super.readFrom(reader);
        key = reader.getString("key");
        loggedIn = reader.getBoolean("loggedIn", false);
        donateUrl = reader.getString("donateUrl");
        JSONObject menu = reader.getJsonObject("menu");
        menuJson = menu != null ? menu.toString() : null;
        JSONObject infoJson = reader.getJsonObject("info");
        if (infoJson != null) info = fromJson(Info.class, infoJson);
        JSONObject settingsJson = reader.getJsonObject("settings");
        if (settingsJson != null) settings = fromJson(Settings.class, settingsJson);
    }

    @Override
    protected void writeTo(ValueWriter writer) {
        super.writeTo(writer);
        writer.putString("key", key);
        writer.putBoolean("loggedIn", loggedIn);
        writer.putString("donateUrl", donateUrl);
        writer.putString("menu", menuJson);
        writer.putString("info", info.toJson().toString());
        writer.putString("settings", settings.toJson().toString());
    }
}
