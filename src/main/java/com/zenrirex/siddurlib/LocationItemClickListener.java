/*
 * Handles taps on location rows. The tapped position is shifted by the header count to find the
 * adapter row. In selection mode, a tap on an editable location adds its id to selectedIds or
 * removes it, and ends the mode once the list is empty. Otherwise the tap saves the position,
 * passes the location to the target fragment or makes it current, and then goes back.
 */
package com.zenrirex.siddurlib;

import android.view.View;
import android.widget.AdapterView;

import com.zenrirex.location.SavedLocation;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final LocationsFragment fragment;

    LocationItemClickListener(LocationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with one header view, a tap at position 3 maps to adapter row 2.
        final int adjustedPosition = position - fragment.listView.getHeaderViewsCount();
        final SavedLocation loc = fragment.adapter.getLocation(adjustedPosition);
        Integer locationId = loc.localId;

        if (fragment.actionMode != null) {
            // Rows that cannot be edited are ignored while selecting.
            if (loc.canEdit) {
                // locationId is an Integer, so remove(Object) removes the id value rather than the
                // element at that index.
                if (fragment.selectedIds.contains(locationId)) {
                    fragment.selectedIds.remove(locationId);
                } else {
                    fragment.selectedIds.add(locationId);
                }
                if (fragment.selectedIds.size() == 0) {
                    fragment.actionMode.finish();
                } else {
                    // invalidate makes the action mode rebuild its menu for the new selection.
                    fragment.actionMode.invalidate();
                }
                fragment.adapter.notifyDataSetInvalidated();
            }
        } else {
            fragment.loaderManager.savePosition(fragment.hostActivity, adjustedPosition);

            if (fragment.getTargetFragment() != null &&
                    (fragment.getTargetFragment() instanceof LocationSelectionListener)) {
                // The automatic row is replaced by a fresh SavedLocation from the delegate, so the
                // listener receives the current fix.
                SavedLocation selected = loc.isAuto ? fragment.getLocationDelegate().createLocation() : loc;
                ((LocationSelectionListener) fragment.getTargetFragment()).onLocationSelected(selected);
            } else {
                fragment.getLocationDelegate().setLocationId(locationId);
            }

            // actionMode is null on this path, so LocationsFragment.navigateBack goes straight to
            // the parent's back navigation.
            fragment.navigateBack();
        }
    }
}
