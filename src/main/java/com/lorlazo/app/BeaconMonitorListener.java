package com.lorlazo.app;

import android.util.Log;

import com.lorlazo.app.api.ApiClient;

import org.altbeacon.beacon.Region;

/**
 * The two single-region callbacks only log the region IDs. The callback that also takes a state
 * additionally reports the region to the server.
 */
class BeaconMonitorListener implements org.altbeacon.beacon.k {
    final MainActivity activity;

    BeaconMonitorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Region region) {
        if (region != null) {
            Log.i("MainActivity", "I just saw an beacon for the first time!");
            Log.i("MainActivity", "ID1: " + region.a());
            Log.i("MainActivity", "ID2: " + region.b());
            Log.i("MainActivity", "ID3: " + region.c());
        }
    }

    @Override
    public void b(Region region) {
        if (region != null) {
            Log.i("MainActivity", "I no longer see an beacon");
            Log.i("MainActivity", "ID1: " + region.a());
            Log.i("MainActivity", "ID2: " + region.b());
            Log.i("MainActivity", "ID3: " + region.c());
        }
    }

    @Override
    public void a(int state, Region region) {
        if (region != null) {
            // Missing IDs stay null rather than becoming the text "null".
            String uuidString = region.a() != null ? region.a().toString() : null;
            String major = region.b() != null ? region.b().toString() : null;
            String minor = region.c() != null ? region.c().toString() : null;

            Log.i("MainActivity", "I have just switched from seeing/not seeing beacons: " + state);
            Log.i("MainActivity", "ID1: " + uuidString);
            Log.i("MainActivity", "ID2: " + major);
            Log.i("MainActivity", "ID3: " + minor);

            // The final flag is true only for state 1; every other state sends false. No result
            // callback is attached.
            ApiClient.registerBeacon(activity, uuidString, major, minor, null, null, null, (state == 1 ? true : false)).executeAsync(null);
        }
    }
}
