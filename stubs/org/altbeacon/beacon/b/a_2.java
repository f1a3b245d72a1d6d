/*
 * Stand-in: AltBeacon's BackgroundPowerSaver under its obfuscated name. Scans are not run here,
 * so there is no power to save; it makes the beacon manager ready for the app.
 */
package org.altbeacon.beacon.b;

import android.content.Context;

import org.altbeacon.beacon.e;

public class a_2 {
    public a_2(Context context) {
        e.a(context);
    }
}
