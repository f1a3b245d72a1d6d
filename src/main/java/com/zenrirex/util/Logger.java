package com.zenrirex.util;

import android.content.Context;
import android.util.Log;

/**
 * Static logging through android.util.Log. The level is 0 for off; higher is more verbose:
 * 1 adds warnings, 2 info, 3 (Log.DEBUG) debug messages, and 4 or more everything. Errors always
 * go to Log.e. Works before init with the tag "zenrirex" and level 0.
 */
public final class Logger {
    private static String appTag = "zenrirex";
    private static int logLevel = 0;

    private Logger() {
    }

    /**
     * The boolean flag (crash reporting) is accepted for the caller; no crash reporter is wired
     * in. The application context is kept for StringUtils.isPowerSaving.
     */
    public static void init(Context context, String tag, int level, boolean reportCrashes) {
        if (tag != null) {
            appTag = tag;
        }
        logLevel = level;
        if (context != null) {
            StringUtils.appContext = context.getApplicationContext();
        }
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void log(String msg) {
        write(Log.DEBUG, null, msg, null);
    }

    public static void log(Throwable tr) {
        write(Log.DEBUG, null, null, tr);
    }

    /**
     * The flag asks for a non-fatal report; with no crash reporter it is only logged.
     */
    public static void log(Throwable tr, boolean report) {
        write(Log.DEBUG, null, null, tr);
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, Throwable tr) {
        write(Log.DEBUG, tag, null, tr);
    }

    public static void log(String tag, String msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void log(String tag, String msg, Throwable tr, boolean report) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void log(String tag, String msg, boolean report) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void error(String msg) {
        write(Log.ERROR, null, msg, null);
    }

    public static void error(Throwable tr) {
        write(Log.ERROR, null, null, tr);
    }

    public static void error(String tag, Throwable tr) {
        write(Log.ERROR, tag, null, tr);
    }

    public static void error(String tag, String msg, Throwable tr, boolean report) {
        write(Log.ERROR, tag, msg, tr);
    }

    /**
     * A message of priority p is written when the level is at least Log.ERROR - p, so ERROR
     * always passes, WARN needs 1, INFO 2, DEBUG 3 and VERBOSE 4. A null tag means the app tag.
     */
    private static void write(int priority, String tag, String msg, Throwable tr) {
        if (logLevel < Log.ERROR - priority) {
            return;
        }
        String text = msg != null ? msg : "";
        if (tr != null) {
            String trace = Log.getStackTraceString(tr);
            if (trace.isEmpty()) {
                // getStackTraceString hides UnknownHostException
                trace = tr.toString();
            }
            text = text.isEmpty() ? trace : text + '\n' + trace;
        }
        Log.println(priority, tag != null ? tag : appTag, text);
    }
}
