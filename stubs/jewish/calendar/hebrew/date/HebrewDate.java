// Stand-in: the Hebrew date of a Gregorian day, under the name of an outside library that is not
// served; it hands on to kosherjava's JewishDate. Months are numbered from Nisan (1) to Adar or
// Adar I (12) and Adar II (13), as the Hebrew picker expects.
package jewish.calendar.hebrew.date;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

public class HebrewDate extends JewishDate {

    // Index = month - 1; index 11 reads "Adar" in leap years too.
    public static final String[] MONTH_NAMES = Arrays.copyOf(new HebrewDateFormatter().getTransliteratedMonthList(), 13);

    public HebrewDate(Date date) {
        super(date);
    }

    public void setGregorianDate(GregorianCalendar calendar) {
        setDate(calendar);
    }

    public int getMonth() {
        return getJewishMonth();
    }

    public int getYear() {
        return getJewishYear();
    }

    public int getDay() {
        return getJewishDayOfMonth();
    }
}
