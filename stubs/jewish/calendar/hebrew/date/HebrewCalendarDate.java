// Stand-in: a Hebrew date given by year, month and day, under the name of an outside library that
// is not served; it hands on to kosherjava's JewishDate, with HebrewDate's month numbering.
package jewish.calendar.hebrew.date;

import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

import java.util.Date;

public class HebrewCalendarDate extends JewishDate {

    public HebrewCalendarDate(int year, int month, int day) {
        super(year, month, day);
    }

    public Date toDate() {
        return getGregorianCalendar().getTime();
    }

    public static boolean isLeapYear(int year) {
        return new JewishDate(year, TISHREI, 1).isJewishLeapYear();
    }

    public static int getDaysInMonth(int month, int year) {
        return new JewishDate(year, month, 1).getDaysInJewishMonth();
    }
}
