package com.zenrirex.jewishutil;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;

/**
 * The parsha and special reading of a Shabbat, in Hebrew and in English; null when there is none.
 */
class ShabbatLabels {
    private HebrewDay day;

    void setDay(HebrewDay day) {
        this.day = day;
    }

    String getHebrewLabel() {
        return label(true);
    }

    String getEnglishLabel() {
        return label(false);
    }

    private String label(boolean hebrew) {
        HebrewDateFormatter formatter = new HebrewDateFormatter();
        formatter.setHebrewFormat(hebrew);
        String label = (formatter.formatParsha(day) + " " + formatter.formatSpecialParsha(day)).trim();
        return label.isEmpty() ? null : label;
    }
}
