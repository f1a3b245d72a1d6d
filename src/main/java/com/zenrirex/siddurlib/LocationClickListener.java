/*
 * Opens LocationsFragment when the location bar is tapped, passing on the fragment's
 * allowAddEditLocation flag and true.
 */
package com.zenrirex.siddurlib;

import android.view.View;

class LocationClickListener implements View.OnClickListener {
    final ZmanimFragment fragment;

    LocationClickListener(ZmanimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigateTo(LocationsFragment.newInstance(fragment.allowAddEditLocation, true));
    }
}
