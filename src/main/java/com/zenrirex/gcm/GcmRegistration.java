package com.zenrirex.gcm;

import android.os.Bundle;

import com.zenrirex.app.ActivityHandler;
import com.zenrirex.app.BaseFragmentActivity;

/**
 * Gets the device's push token in the background and has the app's handler send it to the server
 * when it is new or has changed.
 */
public class GcmRegistration extends ActivityHandler {
    static final String PREF_KEY_TOKEN = "PREF_KEY_GCM_TOKEN";

    public GcmRegistration(BaseFragmentActivity activity, Bundle savedInstanceState) {
        super(activity, savedInstanceState);
        PushHandler handler = ((PushProvider) activity.getApplication()).getPushHandler();
        if (handler instanceof GcmHandler) {
            new RegistrationTask(activity.getApplicationContext(), (GcmHandler) handler).executeTask();
        }
    }
}
