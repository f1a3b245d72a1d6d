package com.zenrirex.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Receives the push messages the host delivers (action com.google.android.c2dm.intent.RECEIVE)
 * and hands them to the Application's push handler.
 */
public class GcmMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString(GcmRegistration.PREF_KEY_TOKEN, null);
        ((PushProvider) context.getApplicationContext()).getPushHandler().onMessage(context, token, intent.getExtras());
    }
}
