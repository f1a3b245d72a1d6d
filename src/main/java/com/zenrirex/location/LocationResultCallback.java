/*
 * Receives a resolved location, its addresses, the lookup status and the cachedLocation flag.
 */
package com.zenrirex.location;

import android.location.Address;
import android.location.Location;

import java.util.List;

public interface LocationResultCallback {
    void onLocationResolved(Location location, List<Address> addresses, LocationStatus status, boolean cachedLocation);
}
