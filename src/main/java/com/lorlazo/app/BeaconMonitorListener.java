/*
 * Receives beacon region monitoring events from the AltBeacon library on behalf of MainActivity.
 * Entry and exit events are only logged with the region's three identifiers. A state determination
 * also reports the region, and whether the device is inside it, to the server through
 * ApiClient.registerBeacon. Each callback ignores a null region.
 */
package com.lorlazo.app;

import android.util.Log;

import com.lorlazo.app.api.ApiClient;

import org.altbeacon.beacon.Region;

class BeaconMonitorListener implements org.altbeacon.beacon.MonitorNotifier {
    /**
     * Passed to ApiClient as the context for the registration request.
     */
    final MainActivity activity;

    BeaconMonitorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void didEnterRegion(Region region) {
        if (region != null) {
            Log.i("MainActivity", "I just saw an beacon for the first time!");
            Log.i("MainActivity", "ID1: " + region.getId1());
            Log.i("MainActivity", "ID2: " + region.getId2());
            Log.i("MainActivity", "ID3: " + region.getId3());
        }
    }

    @Override
    public void didExitRegion(Region region) {
        if (region != null) {
            Log.i("MainActivity", "I no longer see an beacon");
            Log.i("MainActivity", "ID1: " + region.getId1());
            Log.i("MainActivity", "ID2: " + region.getId2());
            Log.i("MainActivity", "ID3: " + region.getId3());
        }
    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {
        if (region != null) {
            // Each identifier is turned into text only when present, so a region that matches any
            // major or minor sends null for that part.
            String uuidString = region.getId1() != null ? region.getId1().toString() : null;
            String major = region.getId2() != null ? region.getId2().toString() : null;
            String minor = region.getId3() != null ? region.getId3().toString() : null;

            Log.i("MainActivity", "I have just switched from seeing/not seeing beacons: " + state);
            Log.i("MainActivity", "ID1: " + uuidString);
            Log.i("MainActivity", "ID2: " + major);
            Log.i("MainActivity", "ID3: " + minor);

            // State 1 is sent as true and any other value as false; the request runs
            // asynchronously with no callback, so its outcome is not checked here.
            ApiClient.registerBeacon(activity, uuidString, major, minor, null, null, null, (state == 1 ? true : false)).executeAsync(null);
        }
    }
}
