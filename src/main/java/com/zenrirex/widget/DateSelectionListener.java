package com.zenrirex.widget;

import java.util.Date;

/**
 * onDateSelected fires before pages update, even for a date already shown. Month is zero-based, as
 * in Calendar.MONTH. Returning true from isDateEnabled suppresses the adapter's dialog.
 */
public interface DateSelectionListener {
    /**
     * Called when the adapter selects a new date.
     * @param date The newly selected date.
     */
    void onDateSelected(Date date);

    /**
     * Called when the user clicks the center page title.
     * @param year
     *            the year of the clicked page
     * @param month
     *            the month of the clicked page
     * @param dayOfMonth
     *            the day of month of the clicked page
     * @return true if the click was handled; false to let the adapter show its date picker dialog.
     * @see Calendar
     */
    boolean isDateEnabled(int year, int month, int dayOfMonth);
}
