package com.zenrirex.location;

import android.location.Location;
import android.os.Bundle;

/**
 * Passes platform LocationManager fixes, used while Play Services cannot connect, on to the helper
 * as live updates.
 */
class PlatformLocationListener implements android.location.LocationListener {
    final LocationHelper helper;

    PlatformLocationListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
        helper.updateLocation(location, false);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
