/*
 * Supplies the calendar used as "today", in the default zone and locale or for a given Locale or
 * TimeZone. When all three override fields are non-null, each factory replaces the month, day and
 * year with them and keeps the current time of day. If any of the three is null, the real current
 * date is returned.
 */
package com.zenrirex.jewishutil;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class PickerCalendars {
    private static Integer overriddenMonth;
    private static Integer overriddenDay;
    private static Integer overriddenYear;

    public static Calendar currentCalendar() {
        Calendar calendar = Calendar.getInstance();
        if (overriddenMonth != null && overriddenDay != null && overriddenYear != null) {
            // Calendar recomputes its fields lazily, so the three values are combined at the next
            // read. A day such as 31 is therefore judged against the overridden month and year,
            // not against today's.
            calendar.set(Calendar.MONTH, overriddenMonth);
            calendar.set(Calendar.DAY_OF_MONTH, overriddenDay);
            calendar.set(Calendar.YEAR, overriddenYear);
        }
        return calendar;
    }

    public static Calendar currentCalendar(Locale locale) {
        Calendar calendar = Calendar.getInstance(locale);
        if (overriddenMonth != null && overriddenDay != null && overriddenYear != null) {
            calendar.set(Calendar.MONTH, overriddenMonth);
            calendar.set(Calendar.DAY_OF_MONTH, overriddenDay);
            calendar.set(Calendar.YEAR, overriddenYear);
        }
        return calendar;
    }

    public static Calendar currentCalendar(TimeZone zone) {
        Calendar calendar = Calendar.getInstance(zone);
        if (overriddenMonth != null && overriddenDay != null && overriddenYear != null) {
            calendar.set(Calendar.MONTH, overriddenMonth);
            calendar.set(Calendar.DAY_OF_MONTH, overriddenDay);
            calendar.set(Calendar.YEAR, overriddenYear);
        }
        return calendar;
    }
}
