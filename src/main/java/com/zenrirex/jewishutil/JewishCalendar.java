package com.zenrirex.jewishutil;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;

import java.util.Calendar;

/**
 * Today's date, as a Gregorian calendar and as a Hebrew date in English and in Hebrew letters.
 */
public class JewishCalendar extends com.kosherjava.zmanim.hebrewcalendar.JewishCalendar {

    public final Calendar calendar = PickerCalendars.currentCalendar();

    public JewishCalendar() {
        setDate(calendar);
    }

    public String getHebrewDate() {
        return new HebrewDateFormatter().format(this);
    }

    public String getHebrewDateHebrew() {
        HebrewDateFormatter formatter = new HebrewDateFormatter();
        formatter.setHebrewFormat(true);
        return formatter.format(this);
    }
}
