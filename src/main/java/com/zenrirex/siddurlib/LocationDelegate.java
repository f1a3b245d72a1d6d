/*
 * Holds an activity's current location and links it to the location library. The constructor sets
 * up ActivityHelper's result helper to fetch an address and altitude as asked, and registers this
 * object as the result callback and the request configurer. It then reads the stored location id
 * from preferences and loads that row from rb_location. setLocationId stores a new id and reloads.
 * isAutoLocation and getCurrentLocation choose between a live fix and the saved row. New fixes
 * arrive in onLocationResolved, which tells the attached fragments in automatic mode and passes
 * every result to the optional listener. The onFragment hooks that SiddurFragment calls do nothing
 * here.
 */
package com.zenrirex.siddurlib;

import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.location.LocationRequest;
import com.zenrirex.app.ActivityHandler;
import com.zenrirex.app.BaseFragment;
import com.zenrirex.app.BaseFragmentActivity;
import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.drawer.LocationProvider;
import com.zenrirex.util.CursorUtils;
import com.zenrirex.location.ActivityHelper;
import com.zenrirex.location.LocationHelper;
import com.zenrirex.location.LocationRequestConfigurer;
import com.zenrirex.location.LocationResultCallback;
import com.zenrirex.location.LocationStatus;
import com.zenrirex.location.SavedLocation;
import com.zenrirex.siddurlib.api.SyncApi;
import com.zenrirex.siddurlib.db.SiddurTable;

import java.util.List;

public class LocationDelegate extends ActivityHandler implements
        LocationResultCallback, LocationRequestConfigurer {

    /**
     * Passed to requestPermissions so that the permission reply can be matched to this request.
     */
    private final int requestCode;
    /**
     * May be null; in that case results are handled only inside this class.
     */
    private final LocationResultCallback listener;
    /**
     * Read by configure each time a request is built; it picks high-accuracy or balanced-power
     * priority.
     */
    private boolean highAccuracy;
    public final ActivityHelper locationManager;
    public final LocationProvider locationProvider;
    /**
     * Null when no row matches the stored id; isAutoLocation treats null as automatic mode.
     */
    private SavedLocation location;

    public LocationDelegate(BaseFragmentActivity activity, Bundle savedInstanceState,
                            String baseUrl, boolean includeCity, boolean highAccuracy,
                            boolean includeAltitude, int requestCode, String locationTag,
                            LocationResultCallback listener) {
        super(activity, savedInstanceState);
        this.requestCode = requestCode;
        this.listener = listener;
        this.highAccuracy = highAccuracy;
        locationManager = new ActivityHelper(activity, savedInstanceState);
        locationManager.getResultHelper().setNeedAddress(includeCity)
                .setRequireAltitude(includeAltitude).setCallback(this).setRequestCustomizer(this);

        // Without a tag, locationProvider stays null, so callers must check it before use.
        if (locationTag != null) {
            locationProvider = new LocationProvider(activity, savedInstanceState, locationTag);
        } else {
            locationProvider = null;
        }

        // A null baseUrl leaves SyncApi's base URL unchanged.
        if (baseUrl != null) {
            SyncApi.setBaseUrl(baseUrl);
        }

        // This must run after activity is assigned, because loadLocation reads preferences and
        // the content resolver through it.
        loadLocation();
    }

    public void onFragmentCreate(SiddurFragment fragment, Bundle savedInstanceState,
                                 FragmentLaunchState launchState) {

    }

    public void onFragmentStart(SiddurFragment fragment) {

    }

    public void onFragmentCreateOptionsMenu(final SiddurFragment fragment, Menu menu,
                                               MenuInflater inflater) {

    }

    public boolean onFragmentOptionsItemSelected(SiddurFragment fragment, MenuItem item) {
        return false;
    }

    /**
     * A location becomes the current one; null reloads the current one, which may have been
     * deleted.
     */
    public void onLocationSelected(SavedLocation location) {
        if (location != null) {
            setLocationId(location.localId);
        } else {
            loadLocation();
        }
    }

    public void onFragmentDestroy(SiddurFragment fragment) {

    }

    @Override
    public void onLocationResolved(Location loc, List<Address> address,
                                   LocationStatus result, boolean manualEntry) {
        // Fragments are told of the new fix only in automatic mode. A fixed saved
        // location ignores the new fix.
        if (isAutoLocation()) {
            // getFragments can return null, so the loop is guarded. Only BaseFragment instances
            // that are not detached receive onLocationUpdated.
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BaseFragment) {
                        if (!fragment.isDetached()) {
                            ((BaseFragment) fragment).onLocationUpdated();
                        }
                    }
                }
            }
        }

        // The listener is told of every result, including fixes that are ignored because a saved
        // location is selected.
        if (listener != null) {
            listener.onLocationResolved(loc, address, result, manualEntry);
        }
    }

    public LocationHelper getLocationSettings() {
        return locationManager.getResultHelper();
    }

    public void setLocationId(int id) {
        // commit writes before returning, so loadLocation on the next line reads the new id.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("PREF_KEY_LOCID", id).commit();
        loadLocation();
    }

    /**
     * If no id is stored, the default is 0. When no row matches the id, or the row is deleted,
     * location stays null, and isAutoLocation then reports automatic mode.
     */
    public void loadLocation() {
        int locationId = PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("PREF_KEY_LOCID", 0);

        // Load the stored location
        location = null;

        // "IS NOT 1" also matches rows where isDeleted is NULL, so only rows flagged 1 are
        // excluded.
        String whereClause = "_id = ? AND isDeleted IS NOT 1";
        String[] whereArgs = { Integer.toString(locationId) };

        Cursor cursor = activity.getContentResolver().query(SiddurTable.rb_location.toUri(), null,
                whereClause, whereArgs, null);

        if (cursor != null && cursor.moveToFirst()) {
            location = SavedLocation.fromCursor(SavedLocation.class, cursor);
        }

        CursorUtils.close(cursor);
    }

    public boolean isAutoLocation() {
        // A saved row can itself be marked isAuto. Such a row counts as automatic just as a
        // missing row does.
        return location == null || location.isAuto;
    }

    public SavedLocation getCurrentLocation() {
        // In automatic mode, each call builds a new SavedLocation from the current helper state.
        // Otherwise the same loaded instance is returned.
        return isAutoLocation() ? new SavedLocation(activity, locationManager.getResultHelper())
                : location;
    }

    public void requestLocation() {
        getLocationSettings().requestPermissions(activity, requestCode);
    }

    @Override
    public LocationRequest configure(LocationRequest request) {
        // The constructor registers this method through setRequestCustomizer, so the helper
        // applies it to the LocationRequest it builds.
        if (highAccuracy) {
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else {
            request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }
        return request;
    }

    public List<Address> getAddresses() {
        return getLocationSettings().getAddresses();
    }

    public LocationStatus getLastLocationFix() {
        return getLocationSettings().getState();
    }

    public void refreshLocation() {
        getLocationSettings().restart();
    }

    /**
     * Always builds from the live helper, whatever the mode. LocationItemClickListener uses it to
     * replace the automatic row with the current fix.
     */
    public SavedLocation createLocation() {
        return new SavedLocation(activity, locationManager.getResultHelper());
    }
}
