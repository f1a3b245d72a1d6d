/*
 * Tests SyncApi's login and two-way sync in a LocationHost against a local ReplacementServer. Each
 * test seeds local rows and preferences, logs in, and passes the returned token to
 * SyncApi.saveToken, after which the sync's effects show up in the background. Because of that,
 * each check waits with LocationHost.await on one combined condition, then reads the server back
 * through SyncApi.postSync. Local data is seeded as saved locations through ModelStore,
 * preferences with a per-setting modification date kept in the separate "date_modified"
 * preferences file, and a lifecycle event.
 */
package com.zenrirex.siddurlib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.zenrirex.drawer.LocationProvider;
import com.zenrirex.drawer.LoginCallback;
import com.zenrirex.location.SavedLocation;
import com.zenrirex.model.BaseModel;
import com.zenrirex.model.ModelStore;
import com.zenrirex.network.legacy.RequestParams;
import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.siddurlib.LocationHost;
import com.zenrirex.siddurlib.SiddurSettings;
import com.zenrirex.siddurlib.StringRes;
import com.zenrirex.siddurlib.db.SiddurTable;
import com.zenrirex.siddurlib.model.HebrewDateRecord;
import com.zenrirex.siddurlib.model.PersonRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.ReplacementServer;
import replacement.SyncRoute;

@RunWith(RobolectricTestRunner.class)
public class SyncApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ReplacementServer server;
    private LocationHost host;

    /** Keeps the answer, as the app's sign-in callbacks do before they save the token. */
    static class Answer implements ResponseCallback<ApiResponseParser>, LoginCallback {
        ApiResponseParser response;
        String facebookToken;

        @Override
        public void onResult(ApiResponseParser response) {
            this.response = response;
        }

        @Override
        public void onLoginSucceeded(String token) {
            facebookToken = token;
        }

        /**
         * A cancel leaves facebookToken null, so the test that waits on it would keep waiting.
         */
        @Override
        public void onLoginCancelled() {
        }
    }

    @Before
    public void startServer() throws Exception {
        // Same order as the other sync tests: route, start, then baseUrl before the host exists.
        server = new ReplacementServer().route("/sync", new SyncRoute()).start();
        LocationHost.baseUrl = server.url("/sync");
        host = LocationHost.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Saves a location into rb_location with fixed coordinates, zone and a candle-lighting offset
     * of 30. A null guid is the state of a row never synced, which the last-but-two test depends
     * on; deleted marks it deleted locally.
     */
    private static SavedLocation location(String name, String guid, boolean deleted) {
        SavedLocation location = new SavedLocation();
        location.name = name;
        location.guid = guid;
        location.isDeleted = deleted;
        location.latitude = 32.0;
        location.longitude = 34.8;
        location.elevation = 0.0;
        location.timeZoneId = "Asia/Jerusalem";
        location.inIsrael = true;
        location.candleLightingOffset = 30;
        location.dateModified = "2024-04-01 09:00:00";
        new ModelStore(SiddurTable.rb_location.toUri()).save(RuntimeEnvironment.getApplication(), location);
        return location;
    }

    private List<SavedLocation> localLocations() {
        // Skips the row with _id 0 and orders by _id, so Office, saved here first, comes before
        // rows pulled from the server.
        Cursor cursor = app.getContentResolver().query(SiddurTable.rb_location.toUri(), null, "_id != 0", null, "_id");
        ArrayList<SavedLocation> rows = SavedLocation.listFromCursor(SavedLocation.class, cursor);
        // listFromCursor has already built the rows, so the cursor can be closed before returning.
        cursor.close();
        return rows;
    }

    private String serverSetting(String name) {
        // Reads every account setting with the stored token and returns the named one's value as a
        // string, or null when the server has no such setting.
        JSONArray settings = SyncApi.postSync(app, "get_user_app_settings", new RequestParams()).getDataArray();
        for (int i = 0; i < settings.length(); i++) {
            if (settings.optJSONObject(i).optString("name").equals(name)) return settings.optJSONObject(i).optString("value");
        }
        return null;
    }

    @Test
    public void afterALoginTheSyncUploadsDeletesPullsMergesAndRegisters() throws Exception {
        // Office has no guid, so it must be uploaded; the await then expects it to come back with
        // a guid.
        SavedLocation office = location("Office", null, false);
        // Synced before and deleted locally: it is gone from the local list afterwards, while the
        // server's list still names it.
        location("Summer house", "b1c0e7a2-loc-summer", true);
        // The await expects only two local rows after the merge, Office and Jerusalem, so this row
        // is not kept.
        location("Old home", "b1c0e7a2-loc-oldhome", false);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_havdalahOffset", "50").commit();
        // A 2030 date makes the local havdalah value newer than the server's, so 50 is posted and
        // kept on both sides.
        app.getSharedPreferences("date_modified", 0).edit()
                .putString("havdalah_offset_date_modified", "2030-01-01 00:00:00").commit();

        Answer login = new Answer();
        SyncApi.login(host, "reader@example.com", "siddur123", login);
        LocationHost.await(() -> login.response != null);
        // Only after the token is saved does the sync run; the await then needs all four results
        // at once: the pulled candle-lighting offset 22, the short token, the two merged rows with
        // Office given a guid, and the posted havdalah 50.
        SyncApi.saveToken(host, login.response.getData().optString("token"));
        LocationHost.await(() -> SiddurSettings.getCandleLightingOffset(app) == 22
                && PreferenceManager.getDefaultSharedPreferences(app).getString("PREF_KEY_SHORT_TOKEN", null) != null
                && localLocations().size() == 2 && localLocations().get(0).guid != null
                && "50".equals(serverSetting("havdalah_offset")));

        List<SavedLocation> rows = localLocations();
        assertEquals("Office", rows.get(0).name);
        assertEquals("Jerusalem", rows.get(1).name);
        // Jerusalem is pulled from the server with its own offset of 40, not the 30 this test uses
        // for local rows.
        assertEquals(40, (int) rows.get(1).candleLightingOffset);
        JSONArray remote = SyncApi.postSync(app, "get_locations", new RequestParams()).getDataArray();
        // Matches serialized JSON text, so it relies on the server writing is_deleted right after
        // id; the uploaded Office row is not deleted.
        assertTrue(remote.toString().contains("\"id\":\"" + rows.get(0).guid + "\",\"is_deleted\":\"N\""));
        assertTrue(remote.toString().contains("\"name\":\"Summer house\""));
        // No newer local date exists for the tzais formula, so the server's 2 is taken.
        assertEquals(2, SiddurSettings.getTzaisFormula(app));
        assertEquals(50, SiddurSettings.getHavdalahOffset(app));

        Cursor people = app.getContentResolver().query(SiddurTable.misheberach.toUri(), null, null, null, null);
        PersonRecord david = PersonRecord.listFromCursor(PersonRecord.class, people).get(0);
        people.close();
        assertEquals("David", david.firstName);
        // People are pulled too; the seeded David arrives as not public.
        assertFalse(david.isPublic);
    }

    @Test
    public void aNewerLocalListSettingIsPostedAsTheServerKeepsIt() throws Exception {
        // The local preference strings are not posted as they stand: the await below expects tzais
        // formula "4" to arrive as "5", posek "3" as zmanim_posek "5", and pronunciation "0" as
        // is_ashkenazis "YES".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_tzaisFormula", "4")
                .putString("pref_pronunciation", "0").putString("pref_posek", "3").commit();
        // All three dates are later than the server's 2024 values, so the local side wins each
        // one.
        app.getSharedPreferences("date_modified", 0).edit()
                .putString("tzais_formula_date_modified", "2030-01-01 00:00:00")
                .putString("is_ashkenazis_date_modified", "2030-01-01 00:00:00")
                .putString("zmanim_posek_date_modified", "2030-01-01 00:00:00").commit();
        Answer login = new Answer();
        SyncApi.login(host, "reader@example.com", "siddur123", login);
        LocationHost.await(() -> login.response != null);
        String token = login.response.getData().optString("token");
        // The account already keeps standard names and the Magen Avraham.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_KEY_TOKEN", token).commit();
        RequestParams kept = new RequestParams();
        kept.putString("settings[0][name]", "is_ashkenazis");
        kept.putString("settings[0][value]", "NO");
        kept.putString("settings[0][date_modified]", "2024-03-01 10:00:00");
        kept.putString("settings[1][name]", "zmanim_posek");
        kept.putString("settings[1][value]", "1");
        kept.putString("settings[1][date_modified]", "2024-03-01 10:00:00");
        SyncApi.postSync(app, "post_user_app_settings", kept);
        SyncApi.saveToken(host, token);
        // Polls until the newer local values have replaced the two settings posted above and
        // tzais_formula has been added.
        LocationHost.await(() -> "5".equals(serverSetting("tzais_formula")) && "YES".equals(serverSetting("is_ashkenazis"))
                && "5".equals(serverSetting("zmanim_posek")));
    }

    @Test
    public void aLocationAndAnEventDeletedBeforeTheirFirstSyncAreNotUploaded() throws Exception {
        // Deleted before it ever had a guid, so nothing about it should reach the server.
        location("Draft", null, true);
        // The event is built already marked deleted, as is_deleted "Y".
        HebrewDateRecord event = BaseModel.fromJson(HebrewDateRecord.class, new JSONObject().put("name", "Draft event")
                .put("date_hebrew", "7/1/5785").put("type", "yahrzeit").put("is_deleted", "Y"));
        new ModelStore(SiddurTable.luach.toUri()).save(app, event);
        Answer login = new Answer();
        SyncApi.login(host, "reader@example.com", "siddur123", login);
        LocationHost.await(() -> login.response != null);
        SyncApi.saveToken(host, login.response.getData().optString("token"));
        LocationHost.await(() -> PreferenceManager.getDefaultSharedPreferences(app).getString("PREF_KEY_SHORT_TOKEN", null) != null);
        // Names are checked by substring in the serialized arrays, so either route's data must
        // simply not contain the word.
        assertFalse(SyncApi.postSync(app, "get_locations", new RequestParams()).getDataArray().toString().contains("Draft"));
        assertFalse(SyncApi.postSync(app, "get_lifecycle_events", new RequestParams()).getDataArray().toString().contains("Draft"));
    }

    @Test
    public void aStaleTokenAsksTheUserToLogIn() throws Exception {
        // A token the server does not accept, so the request below fails.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_KEY_TOKEN", "expired").commit();
        Answer answer = new Answer();
        SyncApi.getZmanimPushes(host, answer);
        LocationHost.await(() -> answer.response != null);
        // The failure arrives as a response with an error, not as a missing response; its message
        // is the must-be-logged-in string.
        assertTrue(answer.response.hasError());
        assertEquals(app.getString(StringRes.you_must_be_logged_in_to_use_this_feature_),
                answer.response.getErrorMessage(app));
    }

    @Test
    public void aFacebookSignInGivesASyncToken() throws Exception {
        Answer facebook = new Answer();
        // The provider's login hands its token to the LoginCallback; that token is then exchanged
        // for a sync token.
        new LocationProvider(host, null, "fb-app").startLogin(true, false, true, true, facebook);
        LocationHost.await(() -> facebook.facebookToken != null);
        Answer login = new Answer();
        SyncApi.loginWithFacebook(host, facebook.facebookToken, login);
        LocationHost.await(() -> login.response != null);
        assertNotNull(login.response.getData().optString("token", null));
    }
}
