package com.zenrirex.jewishutil;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;

import java.util.Calendar;

/**
 * The parsha read on the coming Shabbat, or on the day itself when it is Shabbat. A Shabbat that
 * is a festival reads none, so the next one is taken.
 */
public class ParshaInfo {
    private JewishCalendar shabbat;

    public void setDate(JewishCalendar date) {
        shabbat = (JewishCalendar) date.clone();
        if (shabbat.getDayOfWeek() != Calendar.SATURDAY) {
            shabbat.forward(Calendar.DATE, Calendar.SATURDAY - shabbat.getDayOfWeek());
        }
        while (shabbat.getParshah() == JewishCalendar.Parsha.NONE) {
            shabbat.forward(Calendar.DATE, 7);
        }
    }

    public String getParsha() {
        return new HebrewDateFormatter().formatParsha(shabbat);
    }

    public String getParshaHebrew() {
        HebrewDateFormatter formatter = new HebrewDateFormatter();
        formatter.setHebrewFormat(true);
        return formatter.formatParsha(shabbat);
    }
}
