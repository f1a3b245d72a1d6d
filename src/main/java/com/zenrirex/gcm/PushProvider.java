package com.zenrirex.gcm;

import android.support.annotation.NonNull;

/**
 * Implemented by the Application: hands out the handler for push registration and messages.
 */
public interface PushProvider {
    @NonNull
    PushHandler getPushHandler();
}
