package com.zenrirex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple one-button alerts, plus keyboard and tint helpers. An alert asked for while no activity
 * is showing (the context is not an Activity, or it is finishing) is queued and shown by the next
 * showDialogs call.
 */
public final class DialogUtils {
    /**
     * Queued title, message and button texts.
     */
    private static final List<String[]> pending = new ArrayList<>();

    private DialogUtils() {
    }

    /**
     * A title of -1 shows no title.
     */
    public static void showAlert(Context context, int title, int message, int button) {
        showAlert(context, title == -1 ? null : context.getString(title),
                context.getString(message), context.getString(button));
    }

    public static void showAlert(Context context, String title, String message, String button) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            pending.add(new String[]{title, message, button});
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .show();
    }

    /**
     * Shows the alerts queued while no activity was showing.
     */
    public static void showDialogs(Activity activity) {
        if (activity == null || activity.isFinishing() || pending.isEmpty()) {
            return;
        }
        List<String[]> queued = new ArrayList<>(pending);
        pending.clear();
        for (String[] dialog : queued) {
            showAlert(activity, dialog[0], dialog[1], dialog[2]);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Tints the image with a color value (callers pass a TextView's current text color, not a
     * resource id).
     */
    public static void tintImage(Context context, ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
