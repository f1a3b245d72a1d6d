/*
 * Finds the device location and reports it to one callback. startSearch connects a Play services
 * client for fused updates and arms an optional timeout; if that connection fails,
 * onConnectionFailed falls back to platform LocationManager updates. Live and cached fixes both
 * pass through updateLocation, which drops 0,0 readings, keeps the better fix by isBetterLocation,
 * may start a lookup task for address or altitude, and otherwise calls notifyListener. The state
 * field moves between STOPPED, SEARCHING, SUCCESS and FAILED, and stopSearch tears down client,
 * timer and platform listener so the next startSearch rebuilds everything from current settings.
 * Live fixes reported with SUCCESS are saved as JSON in default shared preferences, and
 * loadLastLocation reads them back as a fallback.
 */
package com.zenrirex.location;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import com.zenrirex.util.BundleJsonUtils;
import com.zenrirex.util.CursorUtils;
import com.zenrirex.util.Logger;
import com.zenrirex.util.StringUtils;
import com.zenrirex.model.JsonValueAccessor;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Registers itself as its own client's connection callbacks, failure listener and fused location
 * listener, so this same instance is what stopSearch removes from fused updates.
 */
public class LocationHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private static final String LOG_KEY = "RBLocationHelper";
    /**
     * Used for system services, permission checks and default shared preferences; when it is an
     * Activity, onConnectionFailed can show a resolution dialog on it.
     */
    final Context context;
    /**
     * May be null, in which case results are still computed and saved but delivered to nobody.
     */
    private LocationResultCallback callback;
    /**
     * Read only in the platform branch of useLastKnownLocation, where it allows the passive
     * provider as the third and last source.
     */
    private boolean usePassiveProvider;
    private boolean needAddress;
    private boolean requireAltitude;
    /**
     * Timeout in milliseconds, or -1 when disabled; read only by startSearch, so a change applies
     * from the next start.
     */
    private long timeoutMillis;
    /**
     * Read only by requestPlatformUpdates: true forces the GPS provider instead of the best
     * enabled provider for the request's accuracy.
     */
    public boolean useGpsOnly;
    /**
     * Created lazily by startSearch; the no-argument Handler binds to the calling thread's Looper,
     * so the first timed startSearch must run on a thread that has one.
     */
    private Handler timeoutHandler;
    private GoogleApiClient apiClient;
    /**
     * Built in initClient; its priority, fastest interval and smallest displacement also drive the
     * platform fallback in requestPlatformUpdates.
     */
    private LocationRequest locationRequest;
    /**
     * True between initClient and the next stopSearch; startSearch checks it to decide whether to
     * rebuild client and request.
     */
    private boolean initialized;
    /**
     * Best fix so far; stopSearch does not clear it, so it survives restarts and serves as the
     * last fallback in useLastKnownLocation.
     */
    Location location;
    /**
     * Set to null whenever location is replaced, which is what makes updateLocation ask for a new
     * address lookup.
     */
    List<Address> addresses;
    LocationStatus state;
    /**
     * Only one lookup runs at a time: startElevationLookup cancels the previous task before
     * starting another.
     */
    private AsyncTask<Location, Void, Void> elevationTask;
    private LocationRequestConfigurer requestCustomizer;
    /**
     * Non-null exactly while platform LocationManager updates are registered; useLastKnownLocation
     * also uses it to decide whether to query LocationManager.
     */
    private android.location.LocationListener platformListener;
    /**
     * Limits requestPermissions to one prompt or alert; cleared by force, by
     * onRequestPermissionsResult for this request code, and by each fix updateLocation accepts
     * past its null and 0,0 checks.
     */
    private boolean dialogShown;
    /**
     * Remembered so onRequestPermissionsResult ignores results for other request codes.
     */
    private int requestCode;
    /**
     * Set after the first system prompt so later calls show the denial alert instead of prompting
     * again.
     */
    private boolean permissionRequested;

    /**
     * Shared-preferences key for the JSON written by saveLastLocation and read by
     * loadLastLocation.
     */
    private static final String PREF_KEY_LAST_LOC = "RBActivityHelperLocation_PREF_KEY_LAST_LOC";

    /**
     * True when the latest fix given to updateLocation came from a cache rather than a live
     * update; such fixes are never saved and never set SUCCESS.
     */
    boolean cachedLocation;

    public LocationStatus getState() {
        return state;
    }

    /**
     * Defaults: no address or altitude lookup, passive provider allowed as fallback, fused or best
     * provider rather than GPS only, and a 60-second timeout (60000 ms). Nothing starts until
     * startSearch.
     */
    public LocationHelper(final Context context) {
        super();

        this.context = context;
        state = LocationStatus.STOPPED;
        setNeedAddress(false);
        setRequireAltitude(false);
        setUsePassiveProvider(true);
        setUseGpsOnly(false);
        setTimeoutSeconds(60);
    }

    /**
     * Read on each fix in updateLocation, so a change takes effect on the next fix without a
     * restart.
     */
    public LocationHelper setNeedAddress(final boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public LocationHelper setRequireAltitude(final boolean requireAltitude) {
        this.requireAltitude = requireAltitude;
        return this;
    }

    public LocationHelper setUsePassiveProvider(final boolean usePassiveProvider) {
        this.usePassiveProvider = usePassiveProvider;
        return this;
    }

    /**
     * Boxed so null can be passed: 30 gives 30000 ms, while null, 0 or -5 all give -1, which
     * disables the timeout.
     */
    public LocationHelper setTimeoutSeconds(final Integer timeoutSeconds) {
        if (timeoutSeconds != null && timeoutSeconds > 0) {
            timeoutMillis = TimeUnit.SECONDS.toMillis(timeoutSeconds);
        } else {
            timeoutMillis = -1;
        }
        return this;
    }

    public LocationHelper setCallback(final LocationResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public LocationHelper setUseGpsOnly(final boolean useGpsOnly) {
        this.useGpsOnly = useGpsOnly;
        return this;
    }

    /**
     * Applied only when initClient builds the request, so a new customizer needs restart, or
     * stopSearch then startSearch, to take effect.
     */
    public LocationHelper setRequestCustomizer(final LocationRequestConfigurer requestCustomizer) {
        this.requestCustomizer = requestCustomizer;
        return this;
    }

    /**
     * Any state other than STOPPED counts as running, including SUCCESS and FAILED, so restart
     * rebuilds the client with current settings. The callback hears of it only if the state
     * changed: a SUCCESS search restarts as SEARCHING and is notified, while a stopped helper
     * stays STOPPED silently.
     */
    public void restart() {
        final LocationStatus state = this.state;
        final boolean inProgress = this.state != LocationStatus.STOPPED;
        stopSearch();
        if (inProgress) {
            startSearch();
        }
        if (this.state != state) {
            notifyListener();
        }
    }

    /**
     * Resets state to STOPPED and builds a fresh client and request; the default request asks for
     * balanced accuracy every 5000 ms, at most every 1000 ms, after 10 m of movement.
     */
    private void initClient() {
        state = LocationStatus.STOPPED;
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setSmallestDisplacement(10);
        // The customizer's return value replaces the request, so it may return another instance
        // but must return one, since later steps read it without a null check.
        if (requestCustomizer != null) {
            locationRequest = requestCustomizer.configure(locationRequest);
        }
        // Runs after the customizer, so when StringUtils.isPowerSaving() is true the priority
        // becomes high accuracy whatever the customizer chose.
        if (StringUtils.isPowerSaving()) {
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }

        initialized = true;
    }

    /**
     * Acts only from STOPPED; after a SUCCESS or FAILED result a call is logged and ignored, so
     * callers use restart, or stopSearch first.
     */
    public void startSearch() {
        if (!initialized) {
            initClient();
        }
        if (state == LocationStatus.STOPPED) {
            boolean permissionsOk = true;
            // From API 23 both coarse and fine location must be granted at run time; earlier
            // versions skip the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsOk =
                        context.checkSelfPermission(ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                context.checkSelfPermission(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            }
            if (!permissionsOk) {
                // Without permission the client never connects: fail() marks the search FAILED and
                // reports any cached fix.
                fail();
            } else {
                state = LocationStatus.SEARCHING;
                apiClient.connect();
                // Clears pending timeouts before posting the new one, so at most one
                // SearchTimeoutTask from this handler is waiting.
                if (timeoutMillis > 0) {
                    if (timeoutHandler == null) {
                        timeoutHandler = new Handler();
                    } else {
                        timeoutHandler.removeCallbacksAndMessages(null);
                    }
                    timeoutHandler.postDelayed(new SearchTimeoutTask(this), timeoutMillis);
                } else if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                    timeoutHandler = null;
                }
            }
        } else {
            Logger.debug(LOG_KEY, "startSearch called from state: " + state);
        }
    }

    public void stopSearch() {
        // Sets STOPPED without notifying the callback; restart is the path that notifies.
        state = LocationStatus.STOPPED;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (apiClient != null) {
            try {
                if (apiClient.isConnected()) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                }
                // Also ends a connection still under way, so it reports nothing after the stop.
                apiClient.disconnect();
            } catch (final SecurityException ex) {
                Logger.error(LOG_KEY, ex);
            } catch (final Exception ex) {
                Logger.error(LOG_KEY, ex);
            }
        }
        // Platform updates are removed too, covering searches that fell back after a failed
        // connection.
        removePlatformUpdates();

        // Clearing the client forces the next startSearch to rebuild it with the current settings.
        // A connection that completes after this starts nothing in onConnected.
        apiClient = null;
        initialized = false;
    }

    public Location getLocation() {
        return location;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public boolean areProvidersDisabled() {
        return hasNoUsableProviders(context);
    }

    /**
     * Counts enabled providers: none, or only the passive provider, means no usable source. For
     * example, [passive] gives true and [passive, network] gives false.
     */
    public static boolean hasNoUsableProviders(final Context context) {
        final LocationManager locMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final List<String> providers = locMgr.getProviders(true);
        return providers.size() == 0 ||
                (providers.size() == 1 && providers.get(0).equals(LocationManager.PASSIVE_PROVIDER));
    }

    public void requestPermissions(final Activity activity, int requestCode) {
        requestPermissions(activity, requestCode, false);
    }

    /**
     * Each step runs at most once until dialogShown is cleared: without permission, the first call
     * shows the system prompt and a later call the denial alert; with permission, or below API 23,
     * it shows the providers-disabled alert when nothing but passive is enabled. force clears both
     * flags to allow prompting again.
     */
    public void requestPermissions(final Activity activity, int requestCode, boolean force) {
        if (force) {
            permissionRequested = false;
            dialogShown = false;
        }
        this.requestCode = requestCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permissionsOk =
                    context.checkSelfPermission(ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            context.checkSelfPermission(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!permissionsOk) {
                if (!permissionRequested) {
                    permissionRequested = true;
                    dialogShown = true;
                    activity.requestPermissions(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, requestCode);
                    return;
                }
                if (!dialogShown) {
                    dialogShown = true;
                    // Tell the user that the location permission was denied
                    activity.runOnUiThread(new PermissionDeniedMessage(this, activity));
                    return;
                }
            }
        }
        if (!dialogShown && areProvidersDisabled()) {
            dialogShown = true;
            activity.runOnUiThread(new ProvidersDisabledMessage(this, activity));
        }
    }

    /**
     * Only the first grant result is read, which is coarse location given the order used in
     * requestPermissions. On a grant, restart resumes a search that failed for lack of permission,
     * since FAILED counts as running.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == this.requestCode) {
            dialogShown = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.info(LOG_KEY, "Location permission granted");
                restart();
            } else {
                Logger.info(LOG_KEY, "Location permission denied");
            }
        }
    }

    /**
     * 9000 is the request code onConnectionFailed passes with the Play services resolution; a
     * successful resolution restarts the search, any other result is ignored.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 9000) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    restart();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called by SearchTimeoutTask; only a search still SEARCHING turns FAILED. Updates stay
     * registered, so a later live fix can still move the state to SUCCESS.
     */
    final void onSearchTimeout() {
        if (state == LocationStatus.SEARCHING) {
            state = LocationStatus.FAILED;
            notifyListener();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (apiClient == null) {
            return;
        }
        // Fused updates replace any platform listener left from an earlier fallback. After
        // registering, the last known fused location is reported at once as a cached fix.
        removePlatformUpdates();
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            useLastKnownLocation(false);
        } catch (final SecurityException ex) {
            // Any error while registering, including a SecurityException, reports FAILED along
            // with a cached fix if one exists.
            fail();
            Logger.error(ex);
        } catch (final Exception ex) {
            fail();
            Logger.error(ex);
        }
    }

    /**
     * No action: the state stays SEARCHING and the timeout, if set, still applies.
     */
    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * When the error is user-resolvable, an Activity context gets an error dialog and any other
     * context has the resolution PendingIntent sent; request code 9000 leads back to
     * onActivityResult.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        //Let the user resolve the Play Services error if possible
        if (GoogleApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
            if (context instanceof Activity) {
                final Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(
                        (Activity) context,
                        connectionResult.getErrorCode(),
                        9000);
                if (dialog != null) {
                    dialog.show();
                }
            } else {
                PendingIntent pendingIntent = GoogleApiAvailability.getInstance().getErrorResolutionPendingIntent(
                        context,
                        connectionResult.getErrorCode(),
                        9000);
                if (pendingIntent != null) {
                    try {
                        pendingIntent.send();
                    } catch (Exception ex) {
                        Logger.error(ex);
                    }
                }
            }
        }
        // Runs whether or not a resolution was offered, so location can still arrive from
        // LocationManager while the user deals with the error.
        requestPlatformUpdates();
    }

    /**
     * Registers a platform LocationManager listener with the request's fastest interval as minimum
     * time and smallest displacement as minimum distance, 1000 ms and 10 m by default.
     */
    private void requestPlatformUpdates() {
        try {
            final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            final String provider;
            if (useGpsOnly) {
                provider = LocationManager.GPS_PROVIDER;
            } else {
                final Criteria criteria = new Criteria();
                // High-accuracy priority maps to fine criteria, any other priority to coarse.
                if (locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                } else {
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                }
                // Only enabled providers are considered; when none matches, the null provider
                // makes requestLocationUpdates throw, which ends in fail().
                provider = manager.getBestProvider(criteria, true);
            }
            platformListener = new PlatformLocationListener(this);
            manager.requestLocationUpdates(provider, locationRequest.getFastestInterval(), locationRequest.getSmallestDisplacement(), platformListener);
            useLastKnownLocation(false);
        } catch (final SecurityException ex) {
            fail();
            Logger.error(LOG_KEY, ex);
        } catch (final Exception ex) {
            fail();
            Logger.error(LOG_KEY, ex);
        }
    }

    /**
     * The reference is cleared even when removal throws, so a failed removal is not retried.
     */
    private void removePlatformUpdates() {
        if (platformListener != null) {
            try {
                final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                manager.removeUpdates(platformListener);
            } catch (final SecurityException ex) {
                Logger.error(LOG_KEY, ex);
            } catch (final Exception ex) {
                Logger.error(LOG_KEY, ex);
            }
            platformListener = null;
        }
    }

    /**
     * Marks the search FAILED yet still gives the callback a location if one is cached anywhere.
     */
    private void fail() {
        state = LocationStatus.FAILED;
        useLastKnownLocation(true);
    }

    /**
     * Sources in order, stopping at the first non-null: with fail false, the fused last location
     * when a client exists, otherwise platform last fixes from GPS, network and, if allowed,
     * passive; then the fix saved in preferences; then the in-memory location. The result goes to
     * updateLocation marked as cached.
     */
    private void useLastKnownLocation(final boolean fail) {
        Location cachedLocation = null;
        if (!fail) {
            try {
                if (apiClient != null) {
                    cachedLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                } else if (platformListener != null) {
                    final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    cachedLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (cachedLocation == null) {
                        cachedLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    if (cachedLocation == null && usePassiveProvider) {
                        cachedLocation = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    }
                }
            } catch (final SecurityException ex) {
                Logger.error(ex);
            } catch (final Exception ex) {
                Logger.error(ex);
            }
        }
        if (cachedLocation == null) {
            final LocationResult cached = loadLastLocation(context);
            if (cached != null) {
                cachedLocation = cached.location;
            }
        }
        if (cachedLocation == null && this.location != null) {
            cachedLocation = this.location;
        }
        // With fail true, updateLocation is called even with null so the callback still learns of
        // the failure; otherwise finding nothing reports nothing.
        if (cachedLocation != null || fail) {
            updateLocation(cachedLocation, true);
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        updateLocation(location, false);
    }

    /**
     * Receives both live and cached fixes; only live ones can set SUCCESS or FAILED.
     */
    public final void updateLocation(Location location, boolean cachedLocation) {
        // A null live fix marks FAILED; a null cached fix leaves the state as it is and only
        // notifies.
        if (location == null) {
            if (!cachedLocation) {
                state = LocationStatus.FAILED;
            }
            notifyListener();
            return;
        }
        // Both coordinates must be exactly zero; the early return skips notifying, so state and
        // callback are left untouched.
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            // ignore 0,0 locations rather than reporting them
            return;
        }
        // A new fix is kept only if it beats the current one under isBetterLocation; otherwise the
        // older fix is reported again. Replacing clears addresses so a fresh lookup is triggered.
        if (this.location == null || isBetterLocation(this.location, location)) {
            this.location = location;
            addresses = null;
        }
        // A lookup is needed when addresses are wanted and missing, or altitude is required and
        // the kept fix has none.
        final boolean resolve = (needAddress && addresses == null) ||
                (requireAltitude && !this.location.hasAltitude());
        // Taken from this call even when the incoming fix was rejected, so a cached call marks the
        // older kept fix as cached too.
        this.cachedLocation = cachedLocation;
        dialogShown = false;
        // Without network the fix is reported without lookup; the lookup path does not notify
        // here.
        if (resolve && StringUtils.isNetworkAvailable(context)) {
            startElevationLookup();
        } else {
            if (!this.cachedLocation) {
                state = LocationStatus.SUCCESS;
            }
            notifyListener();
        }
    }

    /**
     * Cancels any running lookup with interruption, then starts one for the current fix with the
     * current address and altitude flags.
     */
    private void startElevationLookup() {
        if (elevationTask != null) {
            elevationTask.cancel(true);
        }
        elevationTask = new LocationLookupTask(this, needAddress, requireAltitude).executeTask(new Location[]{location});
    }

    /**
     * Blocking HTTP GET to the elevation XML service for the fix's latitude and longitude, so it
     * must run off the main thread. Reads the whole body and parses the text between the first
     * elevation open and close tags, e.g. <elevation>12.5</elevation> gives 12.5. No body, no tag,
     * a missing closing tag or unparsable text all give null.
     */
    Double fetchElevation(final Location location) {
        Double elevation = null;
        Reader reader = null;
        try {
            OkHttpClient client = new OkHttpClient();
            final String url = new StringBuilder("http://maps.googleapis.com/maps/api/elevation/xml?locations=")
                    .append(String.valueOf(location.getLatitude()))
                    .append(",")
                    .append(String.valueOf(location.getLongitude()))
                    .append("&sensor=true")
                    .toString();
            final Request request = new Request.Builder().url(url).build();
            final Response response = client.newCall(request).execute();
            final ResponseBody body = response.body();
            if (body != null) {
                reader = body.charStream();
                final StringBuilder sb = new StringBuilder();
                int ch;
                while ((ch = reader.read()) != -1) {
                    sb.append((char) ch);
                }
                if (sb.indexOf("<elevation>") != -1) {
                    final int start = sb.indexOf("<elevation>") + "<elevation>".length();
                    final int end = sb.indexOf("</elevation>");
                    elevation = Double.parseDouble(sb.substring(start, end));
                }
            }
        } catch (final Exception ex) {
            // ignore silently
        } finally {
            CursorUtils.close(reader);
        }
        return elevation;
    }

    /**
     * Saves only live SUCCESS fixes, then delivers location, addresses, state and cached flag;
     * location and addresses may be null.
     */
    final void notifyListener() {
        if (location != null && !cachedLocation && state == LocationStatus.SUCCESS) {
            // do not cache a cached location
            saveLastLocation();
        }
        if (callback != null) {
            callback.onLocationResolved(location, addresses, state, cachedLocation);
        }
    }

    /**
     * Writes the fix and only the first address as one JSON string. Extras and the address are
     * serialized in their own try blocks, so a failure there is logged and the rest is still
     * saved.
     */
    private void saveLastLocation() {
        if (location != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("provider", location.getProvider());
                json.put("accuracy", location.getAccuracy());
                json.put("altitude", location.getAltitude());
                json.put("bearing", location.getBearing());
                json.put("latitude", location.getLatitude());
                json.put("longitude", location.getLongitude());
                json.put("speed", location.getSpeed());
                json.put("time", location.getTime());

                try {
                    if (location.getExtras() != null) {
                        json.put("extras", BundleJsonUtils.toJson(location.getExtras()));
                    }
                } catch (Exception e) {
                    Logger.error(LOG_KEY, e);
                }

                // elapsedRealtimeNanos exists only from API 17, so loadLastLocation reads it under
                // the same check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    json.put("elapsedRealtimeNanos", location.getElapsedRealtimeNanos());
                }

                if (addresses != null && addresses.size() > 0) {
                    try {
                        Address address = addresses.get(0);
                        if (address != null) {
                            JSONObject jsonAddress = new JSONObject();
                            jsonAddress.put("language", address.getLocale().getLanguage());
                            jsonAddress.put("country", address.getLocale().getCountry());
                            // N holds the highest address line index; an address with no lines
                            // gives -1 and skips the loop.
                            final int n = address.getMaxAddressLineIndex();
                            jsonAddress.put("N", address.getMaxAddressLineIndex());
                            if (n >= 0) {
                                for (int i = 0; i <= n; ++i) {
                                    jsonAddress.put("address_line_" + i, address.getAddressLine(i));
                                }
                            }
                            jsonAddress.put("feature_name", address.getFeatureName());
                            jsonAddress.put("admin_area", address.getAdminArea());
                            jsonAddress.put("sub_admin_area", address.getSubAdminArea());
                            jsonAddress.put("locality", address.getLocality());
                            jsonAddress.put("sub_locality", address.getSubLocality());
                            jsonAddress.put("thoroughfare", address.getThoroughfare());
                            jsonAddress.put("sub_thoroughfare", address.getSubThoroughfare());
                            jsonAddress.put("premises", address.getPremises());
                            jsonAddress.put("postal_code", address.getPostalCode());
                            jsonAddress.put("country_code", address.getCountryCode());
                            jsonAddress.put("country_name", address.getCountryName());
                            jsonAddress.put("latitude", address.getLatitude());
                            jsonAddress.put("longitude", address.getLongitude());
                            jsonAddress.put("phone", address.getPhone());
                            jsonAddress.put("url", address.getUrl());

                            try {
                                if (address.getExtras() != null) {
                                    jsonAddress.put("extras", BundleJsonUtils.toJson(address.getExtras()));
                                }
                            } catch (Exception e) {
                                Logger.error(LOG_KEY, e);
                            }

                            json.put("address", jsonAddress);
                        }
                    } catch (Exception e) {
                        Logger.error(LOG_KEY, e);
                    }
                }

                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString(PREF_KEY_LAST_LOC, json.toString())
                        .apply();
            } catch (Exception e) {
                Logger.error(LOG_KEY, e);
            }
        }
    }

    /**
     * Static so a saved fix can be read without a running search. Returns null when nothing is
     * saved or the saved JSON cannot be parsed.
     */
    public static LocationResult loadLastLocation(Context context) {
        Location location = null;
        Address address = null;

        final String jsonString = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY_LAST_LOC, null);
        if (jsonString != null) {
            try {
                final JSONObject json = new JSONObject(jsonString);
                final JsonValueAccessor jva = new JsonValueAccessor(json);
                location = new Location(jva.getString("provider"));
                // Missing numeric fields fall back to zero; a record without latitude and
                // longitude thus loads at 0,0, which updateLocation ignores.
                location.setAccuracy(jva.getFloat("accuracy", 0.0F));
                location.setAltitude(jva.getDouble("altitude", 0.0));
                location.setBearing(jva.getFloat("bearing", 0.0F));
                location.setLatitude(jva.getDouble("latitude", 0.0));
                location.setLongitude(jva.getDouble("longitude", 0.0));
                location.setSpeed(jva.getFloat("speed", 0.0F));
                location.setTime(jva.getLong("time", 0L));

                try {
                    location.setExtras(BundleJsonUtils.toBundle(jva.getJsonObject("extras")));
                } catch (Exception e) {
                    Logger.error(LOG_KEY, e);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    location.setElapsedRealtimeNanos(jva.getLong("elapsedRealtimeNanos"));
                }

                // Address errors are caught here, so a damaged address yields a location with a
                // null address instead of no result.
                try {
                    JSONObject jsonAddress = jva.getJsonObject("address");
                    if (jsonAddress != null) {
                        JsonValueAccessor jvaAddress = new JsonValueAccessor(jsonAddress);
                        String language = jvaAddress.getString("language");
                        final String country = jvaAddress.getString("country");
                        final Locale locale;
                        // A country of length zero gives a language-only Locale.
                        if (country.length() > 0) {
                            locale = new Locale(language, country);
                        } else {
                            locale = new Locale(language);
                        }
                        address = new Address(locale);

                        final int n = jvaAddress.getInteger("N");
                        if (n >= 0) {
                            for (int i = 0; i <= n; ++i) {
                                address.setAddressLine(i, jvaAddress.getString("address_line_" + i));
                            }
                        }
                        address.setFeatureName(jvaAddress.getString("feature_name"));
                        address.setAdminArea(jvaAddress.getString("admin_area"));
                        address.setSubAdminArea(jvaAddress.getString("sub_admin_area"));
                        address.setLocality(jvaAddress.getString("locality"));
                        address.setSubLocality(jvaAddress.getString("sub_locality"));
                        address.setThoroughfare(jvaAddress.getString("thoroughfare"));
                        address.setSubThoroughfare(jvaAddress.getString("sub_thoroughfare"));
                        address.setPremises(jvaAddress.getString("premises"));
                        address.setPostalCode(jvaAddress.getString("postal_code"));
                        address.setCountryCode(jvaAddress.getString("country_code"));
                        address.setCountryName(jvaAddress.getString("country_name"));
                        address.setLatitude(jvaAddress.getDouble("latitude"));
                        address.setLongitude(jvaAddress.getDouble("longitude"));
                        address.setPhone(jvaAddress.getString("phone"));
                        address.setUrl(jvaAddress.getString("url"));

                        try {
                            address.setExtras(BundleJsonUtils.toBundle(jvaAddress.getJsonObject("extras")));
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(LOG_KEY, e);
                }
            } catch (Exception e) {
                Logger.error(e);
                address = null;
                location = null;
            }
        }
        if (location != null) {
            return new LocationResult(location, address);
        } else {
            return null;
        }
    }

    /**
     * Asks the platform Geocoder for up to 10 addresses; with needPostal only those with a postal
     * code are kept. An empty result, filtered or not, and an IOException both give null, so
     * callers never get an empty list.
     */
    static List<Address> reverseGeocode(final Context context, final Location location, boolean needPostal) {
        List<Address> addresses = null;
        try {
            final Geocoder geocoder = new Geocoder(context);
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 10);
            if (needPostal) {
                final List<Address> newList = new ArrayList<>();
                for (final Address a : addresses) {
                    if (a.getPostalCode() != null) {
                        newList.add(a);
                    }
                }
                if (newList.size() == 0) {
                    addresses = null;
                } else {
                    addresses = newList;
                }
            } else if (addresses.size() == 0) {
                addresses = null;
            }
        } catch (final IOException ex) {
            Logger.error(ex);
            addresses = null;
        }
        return addresses;
    }

    /**
     * Joins locality, sub-locality, admin area and country with single spaces, skipping nulls;
     * country is the address's code or, when missing, the default locale's country. For example
     * Springfield, null, IL, US gives "Springfield IL US". Returns null when nothing was appended.
     */
    public static String formatAddress(final Address address) {
        final String locality = address.getLocality();
        final String subLocality = address.getSubLocality();
        final String countryCode = address.getCountryCode();
        final String adminArea = address.getAdminArea();
        final String country = countryCode != null ? countryCode : Locale.getDefault().getCountry();
        String display = "";
        if (locality != null) {
            display = display + locality;
        }
        if (subLocality != null) {
            if (display.length() > 0) {
                display = display + " ";
            }
            display = display + subLocality;
        }
        if (adminArea != null) {
            if (display.length() > 0) {
                display = display + " ";
            }
            display = display + adminArea;
        }
        if (country != null) {
            if (display.length() > 0) {
                display = display + " ";
            }
            display = display + country;
        }
        if (display.length() == 0) {
            display = null;
        }
        return display;
    }

    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     * @param location            The new Location that you want to evaluate
     */
    private static boolean isBetterLocation(final Location currentBestLocation, final Location location) {
        // Starts true, so any fix beats a missing one.
        boolean isBetter = true;

        if (currentBestLocation != null) {
            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            // 120000 ms is two minutes: a fix 150000 ms newer wins outright, one 150000 ms older
            // loses outright, and within two minutes either way accuracy decides.
            boolean isSignificantlyNewer = timeDelta > 1000 * 120;
            boolean isSignificantlyOlder = timeDelta < -1000 * 120;
            boolean isNewer = timeDelta > 0;

            // If it's been more than two minutes since the current location, use the new location
            if (isSignificantlyNewer) {
                isBetter = true;
            }
            // If the new location is more than two minutes older, it must be worse
            else if (isSignificantlyOlder) {
                isBetter = false;
            } else {
                // Accuracy is a radius in metres, so smaller is better; the difference is
                // truncated to int, so 30.7 against 30.2 gives 0, neither more nor less accurate.
                // Example: a fix 30 s newer at 150 m against 20 m gives 130, less accurate but
                // within 200, so it wins only from the same provider.
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = StringUtils.equals(location.getProvider(), currentBestLocation.getProvider(), true);

                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) {
                    isBetter = true;
                } else if (isNewer && !isLessAccurate) {
                    isBetter = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    isBetter = true;
                } else {
                    isBetter = false;
                }
            }
        }

        return isBetter;
    }
}
