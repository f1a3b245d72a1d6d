/*
 * Stand-in for Google Cloud Messaging, a host service that does not run here. It gives the device
 * a registration token for a sender id; messages reach the app as the host delivers them, as a
 * com.google.android.c2dm.intent.RECEIVE broadcast to the receiver the app declares.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /**
     * @return this device's token for the sender: the same for as long as the device and sender are
     */
    public String register(String senderId) throws IOException {
        if (senderId == null || senderId.isEmpty()) throw new IOException("INVALID_SENDER");
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Integer.toHexString(senderId.hashCode()) + ":" + device;
    }
}
