package com.zenrirex.jewishutil;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class JewishCalendarTest {

    @After
    public void unpin() throws Exception {
        HebrewDatePickerDialogTest.pinToday(null, null, null);
    }

    // As the home screen reads them: the date first, then Israel, then the parsha.
    static String homeScreen(int y, int m, int d) throws Exception {
        HebrewDatePickerDialogTest.pinToday(y, m, d);
        JewishCalendar now = new JewishCalendar();
        ParshaInfo parsha = new ParshaInfo();
        now.setInIsrael(false);
        parsha.setDate(now);
        Calendar c = now.calendar;
        return c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + " " + now.getHebrewDate() + " | " + now.getHebrewDateHebrew()
                + " | " + parsha.getParsha() + " | " + parsha.getParshaHebrew();
    }

    @Test
    public void todaysHebrewDateAndThisWeeksParsha() throws Exception {
        // Erev Sukkot, a Wednesday: the coming Shabbat, in Chol Hamoed, reads none, so the one after.
        assertEquals("16/10 14 Tishrei, 5785 | י״ד תשרי תשפ״ה | Bereshis | בראשית", homeScreen(2024, 9, 16));
        // A Shabbat reads its own parsha.
        assertEquals("16/3 6 Adar II, 5784 | ו׳ אדר ב׳ תשפ״ד | Pekudei | פקודי", homeScreen(2024, 2, 16));
    }

    // "candle lighting, havdalah" for the day, as the zmanim screen asks.
    static String rows(int y, int m, int d, boolean inIsrael) {
        JewishCalendarInfo info = new JewishCalendarInfo();
        info.setInIsrael(inIsrael);
        info.setInJerusalem(false);
        info.setAlternatePronunciation(false);
        info.setHebrew(false);
        info.setCalendar(new GregorianCalendar(y, m, d, 2, 0));
        return info.isCandleLightingDay() + ", " + info.isHavdalahDay();
    }

    @Test
    public void candleLightingAndHavdalahDays() {
        assertEquals("true, false", rows(2024, 10, 1, false)); // Friday
        assertEquals("false, true", rows(2024, 10, 2, false)); // Shabbat
        assertEquals("true, false", rows(2025, 5, 1, false)); // Sunday, erev Shavuot
        assertEquals("false, false", rows(2024, 10, 5, false)); // Tuesday
        // 15 Nisan 5785, a Sunday: outside Israel a second festival day follows.
        assertEquals("true, false", rows(2025, 3, 13, false));
        assertEquals("false, true", rows(2025, 3, 13, true));
        assertEquals("false, true", rows(2025, 3, 14, false));
    }
}
