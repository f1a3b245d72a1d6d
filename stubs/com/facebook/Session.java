/*
 * Stand-in: the Facebook SDK 3 login session (a sign-in service that cannot be reached here). It
 * opens with the permissions asked for and hands back an access token that stays on the device
 * until it is cleared, as the SDK's token cache does. Every state change reaches the status
 * callbacks of the live UiLifecycleHelpers on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class Builder {
        private final Context context;
        private String applicationId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            return new Session(context, applicationId);
        }
    }

    public static class OpenRequest {
        final List<String> permissions = new ArrayList<>();

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions.addAll(permissions);
            return this;
        }
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = new ArrayList<>(permissions);
        }
    }

    static final List<StatusCallback> callbacks = new ArrayList<>();
    private static Session activeSession;

    private final SharedPreferences tokenCache;
    private final String tokenKey;
    private final List<String> permissions = new ArrayList<>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    Session(Context context, String applicationId) {
        tokenCache = context.getSharedPreferences("com.facebook.TokenCache", Context.MODE_PRIVATE);
        tokenKey = "token_" + applicationId;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Unlike the SDK, which starts a login activity and gets the token from Facebook, this shows
     * no UI. It posts a step that reuses the cached token or makes a random one, then grants every
     * permission asked for.
     */
    public void openForRead(OpenRequest request) {
        setState(SessionState.OPENING);
        post(() -> {
            accessToken = tokenCache.getString(tokenKey, null);
            if (accessToken == null) {
                accessToken = UUID.randomUUID().toString();
                tokenCache.edit().putString(tokenKey, accessToken).apply();
            }
            grant(request.permissions);
            setState(SessionState.OPENED);
        });
    }

    public void refreshPermissions() {
        post(() -> setState(SessionState.OPENED_TOKEN_UPDATED));
    }

    public void requestNewReadPermissions(NewPermissionsRequest request) {
        post(() -> {
            grant(request.permissions);
            setState(SessionState.OPENED_TOKEN_UPDATED);
        });
    }

    /**
     * Publish permissions are granted exactly as read ones, with no dialog and no separate
     * handling.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        requestNewReadPermissions(request);
    }

    public List<String> getPermissions() {
        return new ArrayList<>(permissions);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    /**
     * No login activity is started, so no result belongs to this session.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void closeAndClearTokenInformation() {
        tokenCache.edit().remove(tokenKey).apply();
        accessToken = null;
        permissions.clear();
        setState(SessionState.CLOSED);
    }

    private void grant(List<String> asked) {
        for (String permission : asked) {
            if (!permissions.contains(permission)) permissions.add(permission);
        }
    }

    private void setState(SessionState state) {
        this.state = state;
        if (this == activeSession) {
            for (StatusCallback callback : new ArrayList<>(callbacks)) callback.call(this, state, null);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
