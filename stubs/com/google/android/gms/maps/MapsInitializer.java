/*
 * Stand-in: Google Maps' initializer; the stand-in maps need no setting up.
 */
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
