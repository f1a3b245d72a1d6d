/*
 * Runnable posted to the UI thread by LocationHelper.requestPermissions when location permission
 * is still missing after the system prompt; shows an error alert with an OK button.
 */
package com.zenrirex.location;

import android.app.Activity;

import com.zenrirex.util.DialogUtils;
import com.zenrirex.rblibv2.location.ResourceIds;

class PermissionDeniedMessage implements Runnable {
    final LocationHelper helper;
    final Activity activity;

    PermissionDeniedMessage(LocationHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogUtils.showAlert(activity,
                ResourceIds.error,
                ResourceIds.error_location_permission_denied,
                android.R.string.ok);
    }
}
