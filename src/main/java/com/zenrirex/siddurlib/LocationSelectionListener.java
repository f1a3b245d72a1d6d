/*
 * Callback that receives the location the user picked.
 */
package com.zenrirex.siddurlib;

import com.zenrirex.location.SavedLocation;

public interface LocationSelectionListener {
    public void onLocationSelected(SavedLocation location);
}
