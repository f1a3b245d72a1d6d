/*
 * Makes the GPS button start a search built from the device's known addresses, through
 * updateLocationResults.
 */
package com.zenrirex.siddurlib;

import android.view.View;

class GpsButtonClickListener implements View.OnClickListener {
    final FindLocationFragment fragment;

    GpsButtonClickListener(final FindLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.updateLocationResults();

    }
}
