/*
 * Stand-in: Google Play services' location listener (a host program that does not run here).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
