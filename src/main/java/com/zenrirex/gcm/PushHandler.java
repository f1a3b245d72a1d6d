package com.zenrirex.gcm;

import android.content.Context;
import android.os.Bundle;

/**
 * Receives the push messages delivered to this device.
 */
public interface PushHandler {
    void onMessage(Context context, String deviceToken, Bundle extras);
}
