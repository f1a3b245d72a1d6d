/*
 * Callback that adjusts or replaces a location request and returns the one to use.
 */
package com.zenrirex.location;

import com.google.android.gms.location.LocationRequest;

public interface LocationRequestConfigurer {
    LocationRequest configure(LocationRequest request);
}
