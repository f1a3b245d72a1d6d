package com.zenrirex.gcm;

import android.content.Context;

/**
 * A push handler that registers with GCM under its sender id.
 */
public interface GcmHandler extends PushHandler {
    String getSenderId(Context context);

    /**
     * Sends the device's token to the app's server.
     * @return true when the server has it
     */
    boolean sendToken(Context context, String token, boolean sendEvenIfNotChanged);
}
