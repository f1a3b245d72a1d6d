/*
 * Stand-in: Google Play services' availability check (a host program that does not run here).
 * The services count as present unless the device has their package disabled; such an error is
 * resolved on the system settings page of that package.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class GoogleApiAvailability {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            int setting = context.getPackageManager().getApplicationEnabledSetting(GOOGLE_PLAY_SERVICES_PACKAGE);
            if (setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                return ConnectionResult.SERVICE_DISABLED;
            }
        } catch (IllegalArgumentException e) {
            // No such package on the device: this stand-in is the services.
        }
        // A device without this package counts as SUCCESS in this stub, unlike Google Play
        // services, which reports SERVICE_MISSING.
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    public Dialog getErrorDialog(final Activity activity, int errorCode, final int requestCode) {
        if (!isUserResolvableError(errorCode)) {
            return null;
        }
        // Every resolvable code opens the package's settings page in this stub; Google Play
        // services sends missing or outdated services to the Play Store instead.
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("This app needs Google Play services, which are not enabled on your device.")
                .setPositiveButton("Settings", (dialog, which) -> activity.startActivityForResult(settingsIntent(), requestCode))
                .create();
    }

    public PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode, int requestCode) {
        if (!isUserResolvableError(errorCode)) {
            return null;
        }
        return PendingIntent.getActivity(context, requestCode, settingsIntent(), PendingIntent.FLAG_IMMUTABLE);
    }

    private static Intent settingsIntent() {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", GOOGLE_PLAY_SERVICES_PACKAGE, null));
    }
}
