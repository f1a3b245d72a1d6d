package com.zenrirex.jewishutil;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One day of the upcoming list: its Hebrew month (Nisan = 1) and day, its weekday, and the names
 * of its festival and new moon.
 */
class HebrewDay extends JewishCalendarInfo {
    int month, dayOfMonth, dayOfWeek;

    void setShowHebrew(boolean hebrew) {
        setHebrew(hebrew);
    }

    @Override
    public void setDate(Calendar calendar) {
        super.setDate(calendar);
        month = getJewishMonth();
        dayOfMonth = getJewishDayOfMonth();
        dayOfWeek = getDayOfWeek();
    }

    List<String> getDayLabels() {
        HebrewDateFormatter formatter = new HebrewDateFormatter();
        formatter.setHebrewFormat(hebrew);
        List<String> labels = new ArrayList<>();
        for (String label : new String[]{formatter.formatYomTov(this), formatter.formatRoshChodesh(this)}) {
            if (!label.isEmpty()) {
                labels.add(label);
            }
        }
        return labels;
    }
}
