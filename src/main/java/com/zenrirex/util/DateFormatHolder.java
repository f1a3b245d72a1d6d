package com.zenrirex.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared date formats. DateFormat is not thread-safe; these instances are shared by all callers.
 */
public final class DateFormatHolder {
    /**
     * Medium date and time in the device locale.
     */
    public static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

    /**
     * Sent to the server as date_modified.
     */
    public static DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * For example "Sunday, March 3, 2024".
     */
    public static DateFormat longDateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault());

    private DateFormatHolder() {
    }
}
