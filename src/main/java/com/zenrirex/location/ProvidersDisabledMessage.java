/*
 * Runnable posted to the UI thread by LocationHelper.requestPermissions when no location provider
 * other than passive is enabled; shows an error alert dismissed with OK.
 */
package com.zenrirex.location;

import android.app.Activity;

import com.zenrirex.util.DialogUtils;
import com.zenrirex.rblibv2.location.ResourceIds;

class ProvidersDisabledMessage implements Runnable {
    final LocationHelper helper;
    final Activity activity;

    ProvidersDisabledMessage(LocationHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogUtils.showAlert(activity,
                ResourceIds.error,
                ResourceIds.error_location_providers_disabled,
                android.R.string.ok);
    }
}
