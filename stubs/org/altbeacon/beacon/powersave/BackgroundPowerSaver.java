/*
 * Stand-in: AltBeacon's BackgroundPowerSaver. Scans are not run here,
 * so there is no power to save; it makes the beacon manager ready for the app.
 */
package org.altbeacon.beacon.powersave;

import android.content.Context;

import org.altbeacon.beacon.BeaconManager;

public class BackgroundPowerSaver {
    public BackgroundPowerSaver(Context context) {
        BeaconManager.getInstanceForApplication(context);
    }
}
