package com.zenrirex.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zenrirex.util.BackgroundTask;
import com.zenrirex.util.Logger;

/**
 * Registers for a token and sends it once; the token is stored only after the server has it, so a
 * failed send is tried again on the next start.
 */
class RegistrationTask extends BackgroundTask<Void, Void, String> {
    final Context context;
    final GcmHandler handler;

    RegistrationTask(Context context, GcmHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            String token = GoogleCloudMessaging.getInstance(context).register(handler.getSenderId(context));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (!token.equals(prefs.getString(GcmRegistration.PREF_KEY_TOKEN, null))
                    && handler.sendToken(context, token, false)) {
                prefs.edit().putString(GcmRegistration.PREF_KEY_TOKEN, token).apply();
            }
            return token;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }
}
