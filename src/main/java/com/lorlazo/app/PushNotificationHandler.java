/*
 * Connects the GCM layer to this app by registering push tokens with the server and turning
 * incoming message bundles into system notifications. onMessage reads the payload and marks the
 * message read on the server when it has a uuid. It then passes the fields to showNotification,
 * which builds a notification whose tap brings MainActivity to the front with the uuid and any
 * URL.
 */
package com.lorlazo.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenrirex.util.Logger;
import com.zenrirex.gcm.GcmHandler;
import com.lorlazo.app.api.ApiClient;
import com.lorlazo.app.api.ApiResponse;
import com.lorlazo.app205.R;

public class PushNotificationHandler implements GcmHandler {
    /**
     * The channel created on Android O and later and the notification builder both use this id, so
     * the two must match.
     */
    static final String CHANNEL_ID = "push";
    /**
     * FLAG_IMMUTABLE exists from API 23, so older versions get FLAG_UPDATE_CURRENT alone, which
     * refreshes the extras of an existing matching pending intent.
     */
    static final int PENDING_INTENT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

    @Override
    public String getSenderId(Context context) {
        return "YOUR_GCM_SENDER_ID";
    }

    @Override
    public boolean sendToken(Context context, String token, boolean sendEvenIfNotChanged) {
        // execute runs the request synchronously, so this call blocks until the server answers;
        // true means a response arrived without an error.
        ApiResponse response = ApiClient.registerPushToken(context, token).execute();

        return response != null && response.hasError() == false;
    }

    @Override
    public void onMessage(Context context, String deviceToken, Bundle extras) {
        if (extras != null) {
            Logger.debug("AppGcm", extras.toString());

            String title = extras.getString("title");
            String text = extras.getString("text");
            String url = extras.getString("url");
            String type = extras.getString("type");
            String imageUrl = extras.getString("image_url");
            String uuid = extras.getString("uuid");
            // Messages without a usable id share 99, so one with the same url tag replaces the
            // previous notification.
            int notificationID = 99;

            // Example: id "42" gives notification 42, while a non-numeric id throws inside the try
            // and leaves 99.
            if (extras.containsKey("id")) {
                try {
                    String id = extras.getString("id");
                    if (id != null) {
                        notificationID = Integer.valueOf(id);
                    }
                } catch (Exception ex) {
                }
            }

            if (uuid != null) {
                // The read mark is sent asynchronously, with no callback, before the notification
                // is shown.
                ApiClient.markRead(context, uuid, null).executeAsync(null);
            }

            PushNotificationHandler.showNotification(context, notificationID, title, text, url, uuid);
        }
    }

    public static void showNotification(Context context, int notificationID, String title, String text, String url, String uuid) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (title == null) {
            title = context.getString(R.string.app_name);
        }

        if (text == null) {
            text = "";
        }

        PendingIntent contentIntent = null;

        // Both branches reopen MainActivity in front and carry the uuid; only a non-empty url is
        // attached as the intent data.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, MainActivity.class);
            if (uuid != null) {
                intent.putExtra("uuid", uuid);
            }
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // One pending intent per notification id: intents that differ only in extras would
            // otherwise share one, and an older notification would carry the newest uuid.
            contentIntent = PendingIntent.getActivity(context, notificationID, intent, PENDING_INTENT_FLAGS);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            if (uuid != null) {
                intent.putExtra("uuid", uuid);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            contentIntent = PendingIntent.getActivity(context, notificationID, intent, PENDING_INTENT_FLAGS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not change its importance, so this runs
            // on every message without resetting user choices.
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and later use ic_info as the small icon; older versions use the launcher
            // icon.
            mBuilder.setSmallIcon(R.drawable.ic_info);
        } else {
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
        }

        mBuilder.setContentTitle(title);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        mBuilder.setContentText(text);

        // Text under 200 characters becomes the ticker; longer text falls back to the title.
        if (text.length() < 200) {
            mBuilder.setTicker(text);
        } else {
            mBuilder.setTicker(title);
        }

        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setDefaults(android.app.Notification.DEFAULT_ALL);

        // The url is the notification tag, so tag and id together identify a notification: the
        // same id with different urls gives separate notifications, and a null url is a valid tag.
        mNotificationManager.notify(url, notificationID, mBuilder.build());
    }
}
