/*
 * Stand-in: c.a.a.b_2 is the obfuscated name of kosherjava's ComplexZmanimCalendar; this hands on
 * to com.kosherjava.zmanim.ComplexZmanimCalendar. Each short name returns the time that the
 * zmanim row and setting using it name (siddurlib/ZmanimFragment.buildZmanimList). The fixed-minute
 * times count from the same sunrise and sunset kosherjava's own fixed-minute times use (getAlos72,
 * getTzais72).
 */
package c.a.a;

import com.kosherjava.zmanim.ComplexZmanimCalendar;

import java.util.Calendar;
import java.util.Date;

public class b_2 extends ComplexZmanimCalendar {
    public b_2(c.a.a.b.b_2 location) {
        super(location);
    }

    public void a(Calendar calendar) {
        setCalendar(calendar);
    }

    /** Sunrise at the location's elevation. */
    public Date a() {
        return getSunrise();
    }

    /** Sunset at the location's elevation. */
    public Date c() {
        return getSunset();
    }

    public Date d() {
        return getSeaLevelSunset();
    }

    public void h(double candleLightingOffset) {
        setCandleLightingOffset(candleLightingOffset);
    }

    public Date q() {
        return getCandleLighting();
    }

    /** Tzais, the default formula (8.5 degrees). */
    public Date j() {
        return getTzais();
    }

    /** Alos at 16.1 degrees (zmanim formula 1). */
    public Date k() {
        return getAlosHashachar();
    }

    /** Alos 72 minutes before sunrise (zmanim formula 2). */
    public Date l() {
        return getAlos72();
    }

    public Date m() {
        return getChatzos();
    }

    public Date n() {
        return getSofZmanShmaGRA();
    }

    /** Latest Shema MGA, from alos 72 minutes. */
    public Date o() {
        return getSofZmanShmaMGA();
    }

    /** Tzais of Rabbeinu Tam, 72 minutes. */
    public Date p() {
        return getTzais72();
    }

    public Date r() {
        return getSofZmanTfilaGRA();
    }

    /** Latest Tefilla MGA, from alos 72 minutes. */
    public Date s() {
        return getSofZmanTfilaMGA();
    }

    public Date t() {
        return getMinchaGedola();
    }

    public Date u() {
        return getMinchaKetana();
    }

    public Date v() {
        return getPlagHamincha();
    }

    public Date A() {
        return getSofZmanShmaMGA16Point1Degrees();
    }

    public Date C() {
        return getSofZmanTfilaMGA16Point1Degrees();
    }

    /** Tzais of Rabbeinu Tam, 16.1 degrees. */
    public Date D() {
        return getTzais16Point1Degrees();
    }

    /** Earliest tallis, the default formula (misheyakir at 10.2 degrees). */
    public Date z() {
        return getMisheyakir10Point2Degrees();
    }

    /** Earliest tallis, setting "115": misheyakir at 11.5 degrees. */
    public Date E() {
        return getMisheyakir11Point5Degrees();
    }

    /** Earliest tallis, setting "110": misheyakir at 11 degrees. */
    public Date F() {
        return getMisheyakir11Degrees();
    }

    /** Earliest tallis, setting "100": misheyakir at 10 degrees. */
    public Date G() {
        return getSunriseOffsetByDegrees(GEOMETRIC_ZENITH + 10);
    }

    /** Earliest tallis a number of minutes before sunrise. */
    public Date a(int minutesBeforeSunrise) {
        return getTimeOffset(getElevationAdjustedSunrise(), -minutesBeforeSunrise * 60000L);
    }

    /** Havdalah and the fixed-minute tzais formulas: minutes after sunset. */
    public Date a(long minutesAfterSunset) {
        return getTimeOffset(getElevationAdjustedSunset(), minutesAfterSunset * 60000L);
    }

    /** Tzais formula 5, which the server never sets: the Geonim's 7.083 degrees. */
    public Date B() {
        return getTzaisGeonim7Point083Degrees();
    }

    /** Tzais formula 6, "getTzais95": 9.5 degrees. */
    public Date H() {
        return getSunsetOffsetByDegrees(GEOMETRIC_ZENITH + 9.5);
    }

    /** Tzais formula 7, "getTzais6": 6 degrees. */
    public Date I() {
        return getSunsetOffsetByDegrees(GEOMETRIC_ZENITH + 6);
    }
}
