/*
 * Plain holder whose constructor stores a location and one address in public fields that can be
 * reassigned.
 */
package com.zenrirex.location;

import android.location.Address;
import android.location.Location;

/**
 * Pairs a location with its address.
 */
public class LocationResult {
    public Location location;
    public Address address;

    public LocationResult(Location location, Address address) {
        this.location = location;
        this.address = address;
    }
}
