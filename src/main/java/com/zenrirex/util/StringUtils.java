/*
 * Null-safe comparisons, joining and a few device queries, all static. isPowerSaving reads the
 * package-visible appContext that Logger.init sets, while the other device checks take their
 * context as an argument.
 */
package com.zenrirex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.util.TypedValue;

import java.util.Collection;

/**
 * Null-safe string comparisons and a few small device checks.
 */
public final class StringUtils {
    /**
     * Application context set by Logger.init; null until then.
     */
    static Context appContext;

    private StringUtils() {
    }

    /**
     * Two nulls are equal; otherwise the result is a.equals(b), so a non-null a decides equality.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            // Reference comparison here is true only when both are null.
            return a == b;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        // A missing connectivity service counts as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * False before Logger.init has supplied a context.
     */
    public static boolean isPowerSaving() {
        if (appContext == null) {
            return false;
        }
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isPowerSaveMode();
    }

    /**
     * An empty collection gives an empty string; the separator goes only between items, so
     * ["a","b"] with ", " gives "a, b", and a null item is appended as "null".
     */
    public static String join(Collection<String> items, String separator) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String item : items) {
            if (!first) {
                sb.append(separator);
            }
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }

    public static int dpToPx(float dp, Context context) {
        // Scales by the display density and rounds, so 16 dp at density 2.0 gives 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
