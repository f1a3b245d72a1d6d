package com.zenrirex.jewishutil;

import java.util.Calendar;

/**
 * Tells whether a day has candle lighting and whether it ends with havdalah, in or outside Israel.
 */
public class JewishCalendarInfo extends com.kosherjava.zmanim.hebrewcalendar.JewishCalendar {
    boolean alternatePronunciation;
    boolean hebrew;

    public void setInJerusalem(boolean inJerusalem) {
        setIsMukafChoma(inJerusalem);
    }

    public void setAlternatePronunciation(boolean alternatePronunciation) {
        this.alternatePronunciation = alternatePronunciation;
    }

    public void setHebrew(boolean hebrew) {
        this.hebrew = hebrew;
    }

    public void setCalendar(Calendar calendar) {
        setDate(calendar);
    }

    public boolean isCandleLightingDay() {
        return hasCandleLighting();
    }

    // Shabbat or a festival day that is not followed by another.
    public boolean isHavdalahDay() {
        return isAssurBemelacha() && !isTomorrowShabbosOrYomTov();
    }
}
