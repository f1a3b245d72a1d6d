/*
 * Looks up addresses and, where needed, an elevation for one location, then copies the results
 * onto the LocationHelper that created it. doInBackground passes its Location array to
 * resolveLocation. The fields addresses and altitude carry the results to onPostExecute and
 * deliverResult. Each step checks isCancelled, so a cancelled task writes nothing back to the
 * owner.
 */
package com.zenrirex.location;

import android.location.Address;
import android.location.Location;

import com.zenrirex.util.BackgroundTask;

import java.util.List;

class LocationLookupTask extends BackgroundTask {
    final LocationHelper owner;
    final boolean fetchAddresses;
    final boolean fetchAltitude;
    public List<Address> addresses;
    public Double altitude;

    LocationLookupTask(LocationHelper owner, boolean fetchAddresses, boolean fetchAltitude) {
        super();
        this.owner = owner;
        this.fetchAddresses = fetchAddresses;
        this.fetchAltitude = fetchAltitude;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return resolveLocation((Location[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Void) result);
    }

    protected Void resolveLocation(Location... locations) {
        if (!isCancelled()) {
            // Only the first location is used, so the caller must pass at least one.
            Location location = locations[0];

            if (fetchAddresses) {
                addresses = LocationHelper.reverseGeocode(owner.context, location, false);
            }

            if (fetchAltitude && !isCancelled()) {
                // A location that already has an altitude keeps it, and no elevation is fetched
                // for it.
                if (!location.hasAltitude()) {
                    altitude = owner.fetchElevation(location);
                }
            }
        }
        return null;
    }

    protected void deliverResult(Void result) {
        if (!isCancelled()) {
            // Replaced even when fetchAddresses was false, which leaves the owner's addresses
            // null.
            owner.addresses = addresses;
            if (altitude != null) {
                owner.location.setAltitude(altitude);
            }
            if (!owner.cachedLocation) {
                owner.state = LocationStatus.SUCCESS;
            }
            owner.notifyListener();
        }
    }
}
