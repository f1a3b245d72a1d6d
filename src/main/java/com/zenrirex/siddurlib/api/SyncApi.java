/*
 * Talks to the siddur web service and syncs three local tables with it. Requests are form posts
 * through ApiLoader, either blocking (postSync) or with a callback (postAsync), and every request
 * gets an app id, an API version and the stored token. setBaseUrl has to be called first; until
 * then both post methods log an error and send nothing. startSync runs SyncTask, which calls the
 * per-table sync methods in turn. Each of these pushes rows flagged deleted, uploads rows without
 * a server GUID one by one, then pulls the server list and deletes, updates or inserts local rows
 * by GUID.
 */
package com.zenrirex.siddurlib.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.zenrirex.app.AppInfo;
import com.zenrirex.location.SavedLocation;
import com.zenrirex.network.ClientBuilder;
import com.zenrirex.network.legacy.RequestParams;
import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.siddurlib.LocationDelegateHost;
import com.zenrirex.siddurlib.SiddurSettings;
import com.zenrirex.siddurlib.db.SiddurTable;
import com.zenrirex.siddurlib.model.HebrewDateRecord;
import com.zenrirex.siddurlib.model.PersonRecord;
import com.zenrirex.util.CursorUtils;
import com.zenrirex.util.Logger;
import com.zenrirex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

public class SyncApi {
    /**
     * Prefix for every request path, null until setBaseUrl is called.
     */
    private static String baseUrl;
    /**
     * Built on the first getHttpClient call and shared by every later request.
     */
    private static OkHttpClient httpClient;

    /**
     * Returns null when no token has been saved; startSync treats that null as "not signed in" and
     * does nothing.
     */
    public static String getToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("PREF_KEY_TOKEN", null);
    }

    public static void saveToken(Context context, String token) {
        // commit blocks until the value is stored, so the startSync call right after reads the new
        // token. It starts a sync with a null activity, so no progress indicator is shown.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("PREF_KEY_TOKEN", token).commit();
        startSync(context, null);
    }

    /**
     * Holds the short token that SyncTask receives from push registration; unlike saveToken, this
     * starts no sync.
     */
    public static void saveShortToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("PREF_KEY_SHORT_TOKEN", token).commit();
    }

    /**
     * The value is used as a plain prefix, so any separator before paths such as "login" has to be
     * part of it.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Does nothing until a token is stored. A non-null activity must implement
     * LocationDelegateHost or the cast throws. The sync steps run in SyncTask off the main
     * thread.
     */
    public static void startSync(Context context, Activity activity) {
        if (getToken(context) != null) {
            if (activity != null) {
                ((LocationDelegateHost) activity).setShowProgress(true);
            }
            new SyncTask(context, activity).executeTask(new Void[]{null});
        }
    }

    /**
     * Adds fields to the caller's own RequestParams object, so the object carries these keys after
     * any post.
     */
    public static void addCommonParams(Context context, RequestParams params) {
        // app_id is 5 when the package name contains this substring and 1 for every other package.
        if (AppInfo.packageName.contains("artscroll")) {
            params.putInt("app_id", 5);
        }
        else {
            params.putInt("app_id", 1);
        }
        params.putInt("_apiversion", 1);
        // The token is null before any login or registration, since getToken returns null then.
        params.putString("_token", getToken(context));
    }

    /**
     * Creates the client once; the context passed on later calls is not used.
     */
    public static OkHttpClient getHttpClient(Context context) {
        if (httpClient == null) {
            httpClient = new ClientBuilder(context, "SiddurWebService", 0).build();
        }
        return httpClient;
    }

    /**
     * Non-blocking post whose parsed reply goes to the callback. Without a base URL it logs and
     * returns without calling the callback, so the caller never hears back.
     */
    public static void postAsync(Context context, String path, RequestParams params,
            ResponseCallback<ApiResponseParser> callback) {
        if (baseUrl == null) {
            Logger.error("API CALL BEFORE INIT");
            return;
        }
        // Plain concatenation, e.g. the base URL followed directly by "login".
        String url = baseUrl + path;
        addCommonParams(context, params);
        new ApiLoader(context, getHttpClient(context), url, params).executeAsync(callback);
    }

    /**
     * Blocking post that returns the parsed reply, or null when no base URL is set. The sync
     * methods call it from SyncTask off the main thread.
     */
    public static ApiResponseParser postSync(Context context, String path, RequestParams params) {
        ApiResponseParser result = null;
        if (baseUrl == null) {
            Logger.error("API CALL BEFORE INIT");
            return result;
        }
        String url = baseUrl + path;
        addCommonParams(context, params);
        result = new ApiLoader(context, getHttpClient(context), url, params)
                .execute();
        return result;
    }

    /**
     * Registers this device for push messages with a blocking post to "push" and returns the
     * reply, from which SyncTask reads short_token.
     */
    public static ApiResponseParser registerPushToken(Context context, String pushToken) {
        RequestParams params = new RequestParams();
        String packageName = context.getApplicationContext().getPackageName();
        // Stays 0 if the package lookup throws, and the request is still sent.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        params.putString("os", "android");
        params.putInt("os_version", Build.VERSION.SDK_INT);
        params.putString("app", packageName);
        params.putInt("app_version", versionCode);
        params.putString("device_id", androidId);
        params.putString("device_name", "");
        params.putString("device_model", Build.MANUFACTURER + ":" + Build.MODEL);
        params.putString("push_token", pushToken);
        // language follows the app's Hebrew setting, while locale is the device default's display
        // name, so the two can disagree.
        params.putString("language", SiddurSettings.isHebrewLanguage(context) ? "he" : "en");
        params.putString("locale", Locale.getDefault().getDisplayName());
        String url = "push";
        return postSync(context, url, params);

    }

    /**
     * The Activity serves only as the Context for postAsync. The reply goes only to the callback,
     * so storing any returned token through saveToken is left to the caller.
     */
    public static void registerUser(Activity activity, String email, String password,
            ResponseCallback<ApiResponseParser> callback) {
        RequestParams params = new RequestParams();
        params.putString("email", email);
        params.putString("password", password);
        postAsync(activity, "register", params, callback);
    }

    /**
     * Same pattern as login, with the Facebook access token as the only field.
     */
    public static void loginWithFacebook(Activity activity, String fbToken,
            ResponseCallback<ApiResponseParser> callback) {
        RequestParams params = new RequestParams();
        params.putString("facebook_access_token", fbToken);
        postAsync(activity, "login_with_facebook", params, callback);
    }

    public static void login(Activity activity, String email, String password,
            ResponseCallback<ApiResponseParser> callback) {
        RequestParams params = new RequestParams();
        params.putString("email", email);
        params.putString("password", password);
        postAsync(activity, "login", params, callback);

    }

    /**
     * Sends only the email to "forgot"; the result reaches the caller through the callback.
     */
    public static void forgotPassword(Activity activity, String email,
            ResponseCallback<ApiResponseParser> callback) {
        RequestParams params = new RequestParams();
        params.putString("email", email);
        postAsync(activity, "forgot", params, callback);
    }

    /**
     * Three ordered phases: push local deletions, upload live rows without a server id, then pull
     * the server copy. The whole pass is skipped when there is no network.
     */
    public static void syncLocations(Context context) {
        if (StringUtils.isNetworkAvailable(context)) {
            ArrayList<SavedLocation> locationsToSync;
            // Phase one: rows deleted locally stay in the table with isDeleted = 1 until the
            // server confirms them.
            Cursor cursor = context.getContentResolver().query(SiddurTable.rb_location.toUri(),
                    null, "isDeleted = ?", new String[] {
                        "1"}, null);
            locationsToSync = new ArrayList<>();
            // With no deleted rows the upload is skipped and the method goes straight to phase
            // two.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SavedLocation location = SavedLocation.fromCursor(SavedLocation.class, cursor);
                    locationsToSync.add(location);
                }
                // Send locally deleted locations to the server.
                ApiResponseParser response = uploadLocations(context, locationsToSync, null);
                if (response != null && !response.hasError()) {
                    for (SavedLocation location : locationsToSync) {
                        // The reply data maps each GUID sent to a status. Only rows whose status
                        // is exactly "success" are removed; the rest keep their flag and are sent
                        // again next sync. Example: GUIDs a and b are sent, and the reply {a:
                        // success, b: error} deletes only a.
                        if (response.getData().optString(location.guid).equals("success")) {
                            context.getContentResolver().delete(SiddurTable.rb_location.toUri(),
                                    "GUID = ?", new String[] {
                                        location.guid});
                        }
                    }
                }
            }
            CursorUtils.close(cursor);
            // Upload new objects; one deleted before it was ever synced is not sent.
            cursor = context
                    .getContentResolver()
                    .query(SiddurTable.rb_location.toUri(), null,
                            "_id != 0 AND isDeleted IS NOT 1 AND (GUID is null OR GUID = ? OR GUID = ?)", new String[] {
                                "", "(null)"}, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SavedLocation location = SavedLocation.fromCursor(SavedLocation.class, cursor);
                    // The server id is written back by LocationUploadCallback before the pull
                    // below, so the pull finds the row by its GUID.
                    uploadNewLocation(context, location);
                }
            }
            CursorUtils.close(cursor);
            // Get updates from server.
            ApiResponseParser response = postSync(context, "get_locations", new RequestParams());
            if (response != null && !response.hasError()) {
                ArrayList<SavedLocation> remoteLocations = SavedLocation.listFromJson(
                        SavedLocation.class, response.getDataArray());
                for (SavedLocation location : remoteLocations) {
                    // isDeleted here is the server's flag; the matching local row is removed by
                    // GUID.
                    if (location.isDeleted) {
                        context.getContentResolver().delete(SiddurTable.rb_location.toUri(),
                                "GUID = ?", new String[] {
                                    location.guid});
                    }
                    else {
                        cursor = context.getContentResolver().query(SiddurTable.rb_location.toUri(),
                                null, "GUID = ?", new String[] {
                                    location.guid}, null);
                        // The lookup chooses between update and insert, so a location uploaded in
                        // phase two is updated in place rather than duplicated.
                        if (cursor != null && cursor.getCount() > 0) {
                            context.getContentResolver().update(SiddurTable.rb_location.toUri(),
                                    location.toContentValues(), "GUID = ?", new String[] {
                                        location.guid});
                        }
                        else {
                            context.getContentResolver().insert(SiddurTable.rb_location.toUri(),
                                    location.toContentValues());
                        }
                    }
                    CursorUtils.close(cursor);
                }
            }

        }
    }

    /**
     * Sends the whole list in one update_locations request as indexed fields, e.g.
     * locations[0][name] and locations[1][name]. A null callback makes the call blocking and
     * returns the reply; otherwise the post is async and the method returns null.
     */
    public static ApiResponseParser uploadLocations(Context context, List<SavedLocation> locations,
            ResponseCallback<ApiResponseParser> callback) {
        ApiResponseParser result = null;
        RequestParams params = new RequestParams();
        for (int i = 0; i < locations.size(); i++) {
            SavedLocation location = locations.get(i);
            params.putDouble("locations[" + i + "][latitude]", location.latitude);
            params.putDouble("locations[" + i + "][longitude]", location.longitude);
            params.putDouble("locations[" + i + "][altitude]", location.elevation);
            params.putString("locations[" + i + "][name]", location.name);
            params.putString("locations[" + i + "][date_modified]", location.dateModified);
            // A null GUID is sent as an empty id.
            params.putString("locations[" + i + "][id]", location.guid != null ? location.guid : "");
            params.putInt("locations[" + i + "][candle_lighting_offset]",
                    location.candleLightingOffset);
            params.putString("locations[" + i + "][time_zone]", location.timeZoneId);
            // Booleans are sent as "Y" or "N", as in every other request in this class.
            params.putString("locations[" + i + "][in_israel]", location.inIsrael ? "Y" : "N");
            params.putString("locations[" + i + "][is_deleted]", location.isDeleted ? "Y" : "N");
        }
        if (callback == null) {
            result = postSync(context, "update_locations", params);
        }
        else {
            postAsync(context, "update_locations", params, callback);
        }
        return result;
    }

    /**
     * Sends no id and no deleted flag, because the server assigns the id. On
     * failure the row keeps its missing GUID and is picked up again on the next sync.
     */
    public static void uploadNewLocation(Context context, SavedLocation location) {
        RequestParams params = new RequestParams();
        params.putDouble("location[latitude]", location.latitude);
        params.putDouble("location[longitude]", location.longitude);
        params.putDouble("location[altitude]", location.elevation);
        params.putString("location[name]", location.name);
        params.putString("location[time_zone]", location.timeZoneId);
        params.putString("location[in_israel]", location.inIsrael ? "Y" : "N");
        params.putInt("location[candle_lighting_offset]", location.candleLightingOffset);
        params.putString("location[date_modified]", location.dateModified);
        // postSync blocks and the callback runs on the same thread right after, so the GUID is
        // saved before syncLocations goes on to the next row. A null reply when no base URL is set
        // counts as a failure.
        new LocationUploadCallback(location, context).onResult(postSync(context, "new_location", params));
    }

    /**
     * The fetch sends no fields beyond the common ones.
     */
    public static void getZmanimPushes(Activity activity,
            ResponseCallback<ApiResponseParser> callback) {
        RequestParams params = new RequestParams();

        postAsync(activity, "get_zmanim_pushes", params, callback);
    }

    /**
     * Creates one push entry under zmanim_push[...] with is_deleted always "N"; the reply goes to
     * the callback.
     */
    public static void createZmanimPush(Activity activity, String zmanimId, String locationId,
            Double latitude, Double longitude, Double elevation, String locationName,
            String englishName, String hebrewName, Integer timeOffset, String timeZoneId,
            String days, ResponseCallback<ApiResponseParser> callback) {
        RequestParams params = new RequestParams();
        params.putString("zmanim_push[zmanim_id]", zmanimId);
        params.putString("zmanim_push[location_id]", locationId);
        params.putDouble("zmanim_push[lat]", latitude);
        params.putDouble("zmanim_push[long]", longitude);
        params.putDouble("zmanim_push[altitude]", elevation);
        params.putString("zmanim_push[location_name]", locationName);
        params.putString("zmanim_push[englishName]", englishName);
        params.putString("zmanim_push[hebrewName]", hebrewName);
        params.putInt("zmanim_push[time_offset]", timeOffset);
        params.putString("zmanim_push[time_zone]", timeZoneId);
        params.putString("zmanim_push[days]", days);
        params.putString("zmanim_push[is_deleted]", "N");

        postAsync(activity, "new_zmanim_push", params, callback);
    }

    /**
     * Sent to the batch endpoint update_zmanim_pushes as a single entry at index 0, with the
     * server id identifying which push to change.
     */
    public static void updateZmanimPush(Activity activity, String id, String zmanimId,
            String locationId, Double latitude, Double longitude, Double elevation,
            String locationName, String englishName, String hebrewName, int timeOffset,
            String timeZoneId, String days, boolean isDeleted,
            ResponseCallback<ApiResponseParser> callback) {
        RequestParams params = new RequestParams();
        params.putString("zmanim_pushes[0][id]", id);
        params.putString("zmanim_pushes[0][zmanim_id]", zmanimId);
        params.putString("zmanim_pushes[0][location_id]", locationId);
        params.putDouble("zmanim_pushes[0][lat]", latitude);
        params.putDouble("zmanim_pushes[0][long]", longitude);
        params.putDouble("zmanim_pushes[0][altitude]", elevation);
        params.putString("zmanim_pushes[0][location_name]", locationName);
        params.putString("zmanim_pushes[0][englishName]", englishName);
        params.putString("zmanim_pushes[0][hebrewName]", hebrewName);
        params.putInt("zmanim_pushes[0][time_offset]", timeOffset);
        params.putString("zmanim_pushes[0][time_zone]", timeZoneId);
        params.putString("zmanim_pushes[0][days]", days);
        params.putString("zmanim_pushes[0][is_deleted]", isDeleted ? "Y" : "N");

        postAsync(activity, "update_zmanim_pushes", params, callback);
    }

    /**
     * Deletion is an update of entry 0 that carries only the id and is_deleted "Y"; no other
     * fields are sent.
     */
    public static void deleteZmanimPush(Activity activity, String id,
            ResponseCallback<ApiResponseParser> callback) {
        RequestParams params = new RequestParams();
        params.putString("zmanim_pushes[0][id]", id);
        params.putString("zmanim_pushes[0][is_deleted]", "Y");

        postAsync(activity, "update_zmanim_pushes", params, callback);
    }

    /**
     * Runs the same three phases as syncLocations on the luach table. It pushes rows flagged
     * deleted, uploads rows without a GUID, then applies get_lifecycle_events by GUID. Nothing
     * runs without network.
     */
    public static void syncLifecycleEvents(Context context) {
        if (StringUtils.isNetworkAvailable(context)) {
            ArrayList<HebrewDateRecord> lifecycleEventsToSync;
            Cursor cursor = context.getContentResolver().query(SiddurTable.luach.toUri(), null,
                    "isDeleted = ?", new String[] {"1"}, null);
            if (cursor != null && cursor.getCount() > 0) {
                // listFromCursor reads the whole cursor into records, which serve both the upload
                // and the per-GUID deletes below.
                lifecycleEventsToSync = HebrewDateRecord.listFromCursor(HebrewDateRecord.class,
                        cursor);
                // Send locally deleted events to the server.
                ApiResponseParser response = uploadLifecycleEvents(context, lifecycleEventsToSync,
                        null);
                if (response != null && !response.hasError()) {
                    for (HebrewDateRecord lifecyleEvent : lifecycleEventsToSync) {
                        // Only GUIDs the reply marks "success" are deleted; the others keep their
                        // flag for the next sync.
                        if (response.getData().optString(lifecyleEvent.guid).equals("success")) {
                            context.getContentResolver().delete(SiddurTable.luach.toUri(),
                                    "GUID = ?", new String[] {
                                        lifecyleEvent.guid});
                        }
                    }
                }
            }
            CursorUtils.close(cursor);
            // Upload new objects.
            cursor = context.getContentResolver().query(SiddurTable.luach.toUri(), null,
                    "isDeleted IS NOT 1 AND (GUID is null OR GUID = ? OR GUID = ?)", new String[] {"", "(null)"}, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    HebrewDateRecord lifecyle = HebrewDateRecord.fromCursor(HebrewDateRecord.class,
                            cursor);
                    // Each upload blocks and writes back the returned GUID before the next row is
                    // read.
                    uploadNewLifecycleEvent(context, lifecyle);

                }
            }
            CursorUtils.close(cursor);
            // Get updates from server.
            ApiResponseParser response = postSync(context, "get_lifecycle_events",
                    new RequestParams());
            if (response != null && !response.hasError()) {
                ArrayList<HebrewDateRecord> remoteEvents = HebrewDateRecord.listFromJson(
                        HebrewDateRecord.class, response.getDataArray());
                for (HebrewDateRecord lifecycleEvent : remoteEvents) {
                    // deleted comes from the server JSON; the local row with that GUID is removed.
                    if (lifecycleEvent.deleted) {
                        context.getContentResolver().delete(SiddurTable.luach.toUri(), "GUID = ?",
                                new String[] {
                                    lifecycleEvent.guid});
                    }
                    else {
                        cursor = context.getContentResolver().query(SiddurTable.luach.toUri(),
                                null, "GUID = ?", new String[] {
                                    lifecycleEvent.guid}, null);
                        // An existing GUID is updated and an unknown one inserted, so rows
                        // uploaded in phase two are not duplicated.
                        if (cursor != null && cursor.getCount() > 0) {
                            context.getContentResolver().update(SiddurTable.luach.toUri(),
                                    lifecycleEvent.toContentValues(), "GUID = ?", new String[] {
                                        lifecycleEvent.guid});
                        }
                        else {
                            context.getContentResolver().insert(SiddurTable.luach.toUri(),
                                    lifecycleEvent.toContentValues());
                        }
                    }
                    CursorUtils.close(cursor);
                }
            }

        }
    }

    /**
     * Batch upload of lifecycle events. A null callback makes it blocking and returns the reply;
     * otherwise the post is async and null is returned.
     */
    public static ApiResponseParser uploadLifecycleEvents(Context context,
            ArrayList<HebrewDateRecord> lifecycleEvents,
            ResponseCallback<ApiResponseParser> callback) {
        ApiResponseParser result = null;
        RequestParams params = new RequestParams();
        for (int i = 0; i < lifecycleEvents.size(); i++) {
            HebrewDateRecord record = lifecycleEvents.get(i);
            params.putString("lifecycle_events[" + i + "][name]", record.name);
            // The date goes as month/day/year with the month from getAdjustedHebrewMonth(false),
            // e.g. month 7, day 15, year 5784 gives "7/15/5784".
            params.putString(
                    "lifecycle_events[" + i + "][date_hebrew]",
                    record.getAdjustedHebrewMonth(false) + "/" + record.hebrewDay + "/"
                            + record.hebrewYear);
            params.putString("lifecycle_events[" + i + "][type]", record.type);
            params.putString("lifecycle_events[" + i + "][date_modified]", record.dateModified);
            params.putString("lifecycle_events[" + i + "][is_deleted]",
                    record.deleted ? "Y" : "N");
            // A null GUID is sent as an empty id.
            params.putString("lifecycle_events[" + i + "][id]", record.guid != null ? record.guid
                    : "");
        }
        if (callback == null) {
            result = postSync(context, "update_lifecycle_events", params);
        }
        else {
            postAsync(context, "update_lifecycle_events", params, callback);
        }
        return result;
    }

    /**
     * Creates one event with only name, date and type, and no id, since the server assigns one.
     * LifecycleEventUploadCallback stores that id as the GUID. On failure the row keeps its
     * missing GUID and is picked up again on the next sync.
     */
    public static void uploadNewLifecycleEvent(Context context, HebrewDateRecord record) {
        RequestParams params = new RequestParams();
        params.putString("lifecycle_event[name]", record.name);
        // Same month/day/year format as the batch upload.
        params.putString("lifecycle_event[date_hebrew]", record.getAdjustedHebrewMonth(false) + "/"
                + record.hebrewDay + "/" + record.hebrewYear);
        params.putString("lifecycle_event[type]", record.type);
        new LifecycleEventUploadCallback(record, context)
                .onResult(postSync(context, "new_lifecycle_event", params));
    }

    /**
     * Runs the same three phases on the misheberach table with PersonRecord: push deletions,
     * upload rows without a GUID, then apply get_misheberachs by GUID.
     */
    public static void syncMisheberachs(Context context) {
        if (StringUtils.isNetworkAvailable(context)) {
            ArrayList<PersonRecord> misheberachsToSync;
            Cursor cursor = context.getContentResolver().query(SiddurTable.misheberach.toUri(),
                    null, "isDeleted = ?", new String[] {"1"}, null);
            if (cursor != null && cursor.getCount() > 0) {
                misheberachsToSync = PersonRecord.listFromCursor(PersonRecord.class, cursor);
                // Send locally deleted records to the server.
                ApiResponseParser response = uploadMisheberachs(context, misheberachsToSync, null);
                if (response != null && !response.hasError()) {
                    for (PersonRecord misheberach : misheberachsToSync) {
                        // Only records the server reports as "success" are removed locally.
                        if (response.getData().optString(misheberach.guid).equals("success")) {
                            context.getContentResolver().delete(SiddurTable.misheberach.toUri(),
                                    "GUID = ?", new String[] {
                                        misheberach.guid});
                        }
                    }
                }
            }
            CursorUtils.close(cursor);
            // Upload new objects.
            cursor = context.getContentResolver().query(SiddurTable.misheberach.toUri(), null,
                    "isDeleted IS NOT 1 AND (GUID is null OR GUID = ? OR GUID = ?)", new String[] {"", "(null)"}, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PersonRecord mish = PersonRecord.fromCursor(PersonRecord.class, cursor);
                    // Blocking upload; the reply is handed to MisheberachCallback before the next
                    // row is read.
                    uploadNewMisheberach(context, mish);
                }
            }
            CursorUtils.close(cursor);
            // Get updates from server.
            ApiResponseParser response = postSync(context, "get_misheberachs", new RequestParams());
            if (response != null && !response.hasError()) {
                ArrayList<PersonRecord> remoteMisheberachs = PersonRecord.listFromJson(
                        PersonRecord.class, response.getDataArray());
                for (PersonRecord misheberach : remoteMisheberachs) {
                    // Server-side deletions remove the local record; other records are updated
                    // when their GUID exists and inserted otherwise.
                    if (misheberach.deleted) {
                        context.getContentResolver().delete(SiddurTable.misheberach.toUri(),
                                "GUID = ?", new String[] {
                                    misheberach.guid});
                    }
                    else {
                        cursor = context.getContentResolver().query(SiddurTable.misheberach.toUri(),
                                null, "GUID = ?", new String[] {
                                    misheberach.guid}, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            context.getContentResolver().update(SiddurTable.misheberach.toUri(),
                                    misheberach.toContentValues(), "GUID = ?", new String[] {
                                        misheberach.guid});
                        }
                        else {
                            context.getContentResolver().insert(SiddurTable.misheberach.toUri(),
                                    misheberach.toContentValues());
                        }
                    }
                    CursorUtils.close(cursor);
                }
            }

        }
    }

    /**
     * Batch upload of misheberach records. A null callback makes it blocking and returns the
     * reply; otherwise the post is async and null is returned.
     */
    public static ApiResponseParser uploadMisheberachs(Context context,
            ArrayList<PersonRecord> misheberachs, ResponseCallback<ApiResponseParser> callback) {
        ApiResponseParser result = null;
        RequestParams params = new RequestParams();
        for (int i = 0; i < misheberachs.size(); i++) {
            PersonRecord record = misheberachs.get(i);
            params.putString("misheberachs[" + i + "][first_name]", record.firstName);
            params.putString("misheberachs[" + i + "][mothers_name]", record.mothersName);
            params.putString("misheberachs[" + i + "][gender]", record.gender);
            params.putString("misheberachs[" + i + "][date_modified]", record.dateModified);
            params.putString("misheberachs[" + i + "][is_deleted]", record.deleted ? "Y" : "N");
            // is_public is sent as "Y" or "N", like the other booleans.
            params.putString("misheberachs[" + i + "][is_public]", record.isPublic ? "Y" : "N");
            params.putString("misheberachs[" + i + "][id]", record.guid != null ? record.guid : "");
        }
        if (callback == null) {
            result = postSync(context, "update_misheberachs", params);
        }
        else {
            postAsync(context, "update_misheberachs", params, callback);
        }
        return result;
    }

    /**
     * Sends name, mother's name, gender and the public flag with no id; MisheberachCallback
     * handles the blocking reply at once.
     */
    public static void uploadNewMisheberach(Context context, PersonRecord record) {
        RequestParams params = new RequestParams();
        params.putString("misheberach[first_name]", record.firstName);
        params.putString("misheberach[mothers_name]", record.mothersName);
        params.putString("misheberach[gender]", record.gender);
        params.putString("misheberach[is_public]", record.isPublic ? "Y" : "N");
        new MisheberachCallback(record, context).onResult(postSync(context, "new_misheberach", params));
    }

    /**
     * Unlike the other sync methods this posts asynchronously, so SettingsSyncCallback may handle
     * the reply after SyncTask has turned the progress indicator off.
     */
    public static void syncUserSettings(Context context) {
        if (StringUtils.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            // The same all-zero gt_datetime is sent on every call; no last-sync time is stored or
            // passed.
            params.putString("gt_datetime", "0000-00-00 00:00:00");
            postAsync(context, "get_user_app_settings", params, new SettingsSyncCallback(context));
        }
    }
}
