/*
 * Tests the location delegate inside LocationHost using Robolectric's LocationManager shadow,
 * through which fixes are simulated and last-known locations are set. Before each test both
 * location permissions are granted and the GPS and network providers are enabled; tests that need
 * otherwise undo these. The cases cover a fix that is geocoded, saved and loaded again by a later
 * host, a cached fix reported at once, fallback to the platform provider when the services package
 * is disabled, the timeout, stopping or restarting during connection, denied permission, and
 * choosing a saved location instead of the automatic one.
 */
package com.zenrirex.siddurlib;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zenrirex.location.LocationHelper;
import com.zenrirex.location.LocationResult;
import com.zenrirex.location.LocationStatus;
import com.zenrirex.location.SavedLocation;
import com.zenrirex.model.ModelStore;
import com.zenrirex.siddurlib.db.SiddurTable;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationDelegateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager is where the tests inject fixes and providers.
     */
    private final LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void allowLocation() {
        // Permissions are granted on the application so that every host started in a test can
        // search; the permission test denies them again.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(20);
        // Stamped with the current time so each fix is as fresh as a live reading.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The device's geocoder, knowing one address. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void aFusedFixIsReportedWithItsAddressThenSavedAndLoadedAgain() throws Exception {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 King George St");
        address.setAddressLine(1, "Jerusalem, Israel");
        address.setLocality("Jerusalem");
        address.setCountryCode("IL");
        address.setLatitude(31.78);
        address.setLongitude(35.22);
        DeviceGeocoder.addresses = Arrays.asList(address);
        LocationHost host = LocationHost.start();
        // Before any fix the delegate reports SEARCHING.
        assertEquals(LocationStatus.SEARCHING, host.delegate.getLastLocationFix());

        shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 31.78, 35.22));
        LocationHost.await(() -> host.delegate.getLastLocationFix() == LocationStatus.SUCCESS);
        SavedLocation current = host.delegate.getCurrentLocation();
        // The name is built from the locality and the country code, and country code IL marks the
        // location as in Israel.
        assertEquals("Jerusalem IL", current.name);
        assertTrue(current.inIsrael);
        assertEquals(31.78, current.latitude, 1e-9);

        // loadLastLocation reads back what the delegate saved, geocoded address lines included.
        LocationResult saved = LocationHelper.loadLastLocation(app);
        assertEquals(35.22, saved.location.getLongitude(), 1e-9);
        assertEquals("Jerusalem, Israel", saved.address.getAddressLine(1));
        // With no last-known fix, the next host can only get its first fix from the saved
        // location, which it reports as cached.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        LocationHost next = LocationHost.start();
        assertEquals(31.78, next.fixes.get(0).getLatitude(), 1e-9);
        assertTrue(next.cached.get(0));
    }

    @Test
    public void aLastKnownFixIsReportedAtOnceWhileTheSearchGoesOn() {
        // A last-known fix is passed to the host at once, flagged as cached, while the status
        // stays SEARCHING.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 40.7, -74.0));
        LocationHost host = LocationHost.start();
        assertEquals(40.7, host.fixes.get(0).getLatitude(), 1e-9);
        assertTrue(host.cached.get(0));
        assertEquals(LocationStatus.SEARCHING, host.status);
    }

    @Test
    public void withTheServicesDisabledThePlatformProviderIsUsed() throws Exception {
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(services);
        // The services package is installed and then disabled, and the network provider is turned
        // off too; some dialog is then shown on start.
        app.getPackageManager().setApplicationEnabledSetting("com.google.android.gms",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationHost host = LocationHost.start();
        assertNotNull(ShadowDialog.getLatestDialog());

        // A GPS fix through the platform LocationManager still brings the search to SUCCESS.
        shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 51.5, -0.12));
        LocationHost.await(() -> host.status == LocationStatus.SUCCESS);
        assertEquals(51.5, host.delegate.getCurrentLocation().latitude, 1e-9);
    }

    @Test
    public void noFixWithinTheTimeoutFails() {
        LocationHost host = LocationHost.start();
        // Moving the looper clock 61 seconds with no fix fires the timeout, and both the host and
        // the delegate report FAILED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(LocationStatus.FAILED, host.status);
        assertEquals(LocationStatus.FAILED, host.delegate.getLastLocationFix());
    }

    @Test
    public void aConnectionThatCompletesAfterAStopStartsNothing() {
        LocationHost host = LocationHost.start();
        host.delegate.refreshLocation();
        // onStop comes before the looper runs the pending connection; after idling no update
        // listener is registered, so the late connection started nothing.
        host.delegate.locationManager.onStop();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aSearchRestartedWhileConnectingGoesOnSearching() {
        LocationHost host = LocationHost.start();
        host.delegate.refreshLocation();
        // A second refresh while the first is still connecting must leave the delegate searching,
        // not stopped.
        host.delegate.refreshLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocationStatus.SEARCHING, host.delegate.getLastLocationFix());
    }

    @Test
    public void withoutPermissionTheSystemPromptThenTheDeniedMessageIsShown() {
        shadowOf(app).denyPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        LocationHost host = LocationHost.start();
        // Without permission the search fails as soon as the host starts.
        assertEquals(LocationStatus.FAILED, host.status);

        host.delegate.requestLocation();
        // The first request shows the system prompt with request code 1; the denied result is then
        // fed back by hand.
        assertEquals(1, shadowOf(host).getLastRequestedPermission().requestCode);
        host.onRequestPermissionsResult(1, new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After a denial a new request shows the denied message in an alert.
        host.delegate.requestLocation();
        assertEquals(app.getString(R.string.error_location_permission_denied),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void theCurrentLocationIsTheAutomaticRowUntilAnotherIsSelected() {
        LocationHost host = LocationHost.start();
        assertTrue(host.delegate.isAutoLocation());
        // Until a fix arrives the automatic row is named with the searching string.
        assertEquals(app.getString(StringRes.searching_for_location), host.delegate.getCurrentLocation().name);

        SavedLocation shul = new SavedLocation();
        shul.name = "Shul";
        shul.latitude = 31.778;
        shul.longitude = 35.2354;
        shul.timeZoneId = "Asia/Jerusalem";
        // Saving gives the location a local id, which setLocationId then selects.
        new ModelStore(SiddurTable.rb_location.toUri()).save(app, shul);
        host.delegate.setLocationId(shul.localId);
        assertFalse(host.delegate.isAutoLocation());
        assertEquals(31.778, host.delegate.getCurrentLocation().toGeoLocation().getLatitude(), 1e-9);
        // A newly started host still shows the chosen location, so the choice is stored and does
        // not live only in the first delegate.
        assertEquals("Shul", LocationHost.start().delegate.getCurrentLocation().name);
    }
}
