package com.zenrirex.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Starts common intents. When no app can handle one, a Toast shows a message instead.
 */
public final class IntentHelper {
    private IntentHelper() {
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Returns false, after
     * showing noAppMessage (if any) as a Toast, when no app handles the intent.
     */
    public static boolean startActivitySafely(Context context, Intent intent, String noAppMessage) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            if (noAppMessage != null) {
                Toast.makeText(context, noAppMessage, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    public static boolean openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return startActivitySafely(context, intent, "No application found to open this link");
    }

    public static boolean dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        return startActivitySafely(context, intent, "No application found to make a call");
    }

    public static boolean sendEmail(Context context, String[] to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return startActivitySafely(context, intent, "No application found to send e-mail");
    }

    /**
     * Shows a pin at lat,lng named label. The last argument is not used (callers pass null).
     */
    public static boolean openMap(Context context, String lat, String lng, String label, String extra) {
        String name = label != null ? Uri.encode(label) : "";
        String geo = "geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + name + ")";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
        return startActivitySafely(context, intent, "No application found to show a map");
    }

    /**
     * Shares plain text through the chooser; subject may be null.
     */
    public static boolean shareText(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return startActivitySafely(context, Intent.createChooser(intent, null), "No application found to share with");
    }
}
