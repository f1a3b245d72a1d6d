/*
 * Checks the zmanim screen's day list against times computed directly with kosherjava's
 * ComplexZmanimCalendar for the same place and date, and drives the screen's date picker, pager,
 * title indicator, row details and location header. Today is pinned through PickerCalendars'
 * private override fields and the default time zone is set per test; restore puts both back before
 * stopping the servers. Some tests start the full app and open the screen from its home menu,
 * others call ZmanimFragment.buildZmanimList directly with a ZmanimHost and preference values
 * written as strings. Helpers read rows from the adapter of the page on screen, reached by
 * reflection into DatePagerAdapter, and compare them as names and instant text.
 */
package com.zenrirex.siddurlib;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.kosherjava.zmanim.ComplexZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;
import com.lorlazo.app.AppRun;
import com.lorlazo.app.MainActivity;
import com.zenrirex.jewishutil.HebrewDatePickerDialog;
import com.zenrirex.jewishutil.PickerCalendars;
import com.zenrirex.location.SavedLocation;
import com.zenrirex.model.ModelStore;
import com.zenrirex.siddurlib.db.SiddurTable;
import com.zenrirex.widget.DatePagerAdapter;
import com.viewpagerindicator.TitlePageIndicator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZmanimFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes the default zone, so
     * restore puts back the zone the runner started with.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    private AppRun run;

    @Before
    public void startServers() throws Exception {
        run = new AppRun();
    }

    @After
    public void restore() throws Exception {
        TimeZone.setDefault(deviceZone);
        // Sets all three override fields to null so a date pinned by one test is not left for the
        // next.
        pinToday(null, null, null);
        run.stop();
    }

    /** The screen opens on PickerCalendars' today, whose override fields have no setter. */
    static void pinToday(Integer y, Integer m, Integer d) throws Exception {
        // The names must match PickerCalendars' declared fields; a renamed field makes
        // getDeclaredField throw NoSuchFieldException and fails every test through restore.
        String[] names = {"overriddenYear", "overriddenMonth", "overriddenDay"};
        Integer[] values = {y, m, d};
        for (int i = 0; i < 3; i++) {
            Field f = PickerCalendars.class.getDeclaredField(names[i]);
            f.setAccessible(true);
            // A null target in Field.set works only for static fields, which these are.
            f.set(null, values[i]);
        }
    }

    /** A saved location, made current when the host is given. */
    static SavedLocation place(ZmanimHost host, String name, double latitude, double longitude, double elevation, String zone, Integer candleOffset) {
        SavedLocation place = new SavedLocation();
        place.name = name;
        place.latitude = latitude;
        place.longitude = longitude;
        place.elevation = elevation;
        place.timeZoneId = zone;
        // A null offset leaves the place without its own candle-lighting offset, so the one in the
        // settings applies, as the settings test checks.
        place.candleLightingOffset = candleOffset;
        place.isAuto = place.isDeleted = false;
        place.canEdit = true;
        new ModelStore(SiddurTable.rb_location.toUri()).save(RuntimeEnvironment.getApplication(), place);
        // Without a host the place is only stored, not made current; the tests that pass null pick
        // it or pass it on themselves.
        if (host != null) host.delegate.setLocationId(place.localId);
        return place;
    }

    static SavedLocation jerusalem(ZmanimHost host) {
        return place(host, "Jerusalem", 31.778, 35.2354, 800.0, "Asia/Jerusalem", 40);
    }

    /** What kosherjava itself gives for the place and day. */
    static ComplexZmanimCalendar kosherjava(SavedLocation place, int year, int month, int day) {
        // clear() drops the current time that getInstance carries, and the calendar is then set to
        // noon of the day in the place's own zone, so the date is that day there whatever the
        // default zone; month is a zero-based Calendar constant.
        TimeZone zone = TimeZone.getTimeZone(place.timeZoneId);
        ComplexZmanimCalendar times = new ComplexZmanimCalendar(new GeoLocation(place.name, place.latitude, place.longitude, place.elevation, zone));
        Calendar date = Calendar.getInstance(zone);
        date.clear();
        date.set(year, month, day, 12, 0);
        times.setCalendar(date);
        return times;
    }

    static Date minutesAfterSunset(ComplexZmanimCalendar times, int minutes) {
        // Offsets sea-level sunset by minutes times 60000 ms; for example 50 minutes is 3,000,000
        // ms, the Havdalah check below.
        return ComplexZmanimCalendar.getTimeOffset(times.getSeaLevelSunset(), minutes * 60000L);
    }

    static void setting(String key, String value) {
        // commit writes before returning, so the value is in place when the next buildZmanimList
        // reads the settings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    static void idle() {
        // Runs the tasks already due on the paused main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the page on screen. */
    static ListView page(ZmanimFragment screen) throws Exception {
        // DatePagerAdapter keeps its page views in a private array indexed by pager position; the
        // entry at the current item is the page on screen.
        Field views = DatePagerAdapter.class.getDeclaredField("views");
        views.setAccessible(true);
        View page = ((View[]) views.get(screen.pagerAdapter))[screen.viewPager.getCurrentItem()];
        return (ListView) page.findViewById(IdRes.siddurlib_listView1);
    }

    static List<ZmanimTime> shown(ZmanimFragment screen) throws Exception {
        ListAdapter adapter = page(screen).getAdapter();
        List<ZmanimTime> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add((ZmanimTime) adapter.getItem(i));
        return rows;
    }

    static String title(ZmanimFragment screen) {
        return screen.pagerAdapter.getPageTitle(screen.viewPager.getCurrentItem()).toString();
    }

    static ZmanimTime row(List<ZmanimTime> rows, String name) {
        // Returns the first row with that English name, or null when the settings leave it out;
        // the tests use the null to assert a row is absent.
        for (ZmanimTime row : rows) if (row.nameEnglish.equals(name)) return row;
        return null;
    }

    /** Rows in order against name and time pairs. */
    static void assertRows(List<ZmanimTime> rows, Object... expected) {
        StringBuilder want = new StringBuilder(), got = new StringBuilder();
        // expected alternates names and Dates, so an odd count throws
        // ArrayIndexOutOfBoundsException; comparing the whole joined text checks count and order
        // too and shows every differing row in one failure.
        for (int i = 0; i < expected.length; i += 2) want.append(expected[i]).append(' ').append(stamp((Date) expected[i + 1])).append('\n');
        for (ZmanimTime row : rows) got.append(row.nameEnglish).append(' ').append(stamp(row.time)).append('\n');
        assertEquals(want.toString(), got.toString());
    }

    static String stamp(Date time) {
        // Instant text is UTC, so the comparison does not depend on the default zone; null becomes
        // "-", as for the closing row that has no time.
        return time == null ? "-" : time.toInstant().toString();
    }

    /** Opens the zmanim screen from the home screen, at the place the app has made current. */
    static ZmanimFragment zmanim(MainActivity activity) {
        // Takes the same menu action as the home screen, and idle lets the fragment change run
        // before the current fragment is read.
        activity.handleMenuAction("zmanim");
        idle();
        return (ZmanimFragment) activity.getCurrentFragment();
    }

    @Test
    public void theDayListsKosherjavasTimesWithCandlesOnFridayAndHavdalahOnAPickedShabbat() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        pinToday(2024, Calendar.MARCH, 15); // a Friday
        // The congregation's place and formulas, as the app takes them from its server.
        MainActivity activity = run.start();
        ZmanimFragment screen = zmanim(activity);
        // The place is whatever the app made current from its server at start, so expected times
        // are computed from it rather than from fixed numbers.
        SavedLocation place = activity.getLocationDelegate().getCurrentLocation();

        ComplexZmanimCalendar times = kosherjava(place, 2024, Calendar.MARCH, 15);
        List<ZmanimTime> friday = shown(screen);
        // Both Tzais and Tzais R' Tam 72 expect getTzais72, so the two rows share one instant; the
        // closing row is matched by its text with no time.
        assertRows(friday, "Alos Hashachar", times.getAlos72(), "Earliest Tallis/Tefillin", times.getMisheyakir11Point5Degrees(),
                "Sunrise", times.getSunrise(), "Latest Shema MGA", times.getSofZmanShmaMGA(),
                "Latest Tefilla MGA", times.getSofZmanTfilaMGA(), "Latest Shema GRA", times.getSofZmanShmaGRA(),
                "Latest Tefilla GRA", times.getSofZmanTfilaGRA(), "Chatzos", times.getChatzos(), "Earliest Mincha", times.getMinchaGedola(),
                "Mincha Ketana", times.getMinchaKetana(), "Plag HaMincha", times.getPlagHamincha(), "Candle Lighting", times.getCandleLighting(),
                "Sunset (sea-level)", times.getSeaLevelSunset(), "Sunset", times.getSunset(), "Tzais", times.getTzais72(),
                "Tzais R' Tam 72", times.getTzais72(), app.getString(StringRes.about_these_times), null);
        // The 18 matches the default offset kosherjava's getCandleLighting used above, so the
        // place's offset and the library's agree here.
        assertEquals(app.getString(StringRes.candle_lighting_desc, 18) + app.getString(StringRes.candle_lighting_loc_desc),
                row(friday, "Candle Lighting").description);
        assertEquals("Sample Congregation", ((TextView) screen.findViewById(IdRes.siddurlib_tv_location)).getText().toString());

        // The date item opens the Hebrew date picker; the day picked there is shown.
        shadowOf(activity).clickMenuItem(IdRes.menu_date);
        idle();
        HebrewDatePickerDialog picker = (HebrewDatePickerDialog) ShadowDialog.getLatestDialog();
        ViewPager tabs = picker.findViewById(com.zenrirex.rblibv2.jewishUtil.R.id.pager);
        // The day wheel is taken from the first page of the picker's own pager.
        NumberPicker day = tabs.getChildAt(0).findViewById(com.zenrirex.rblibv2.jewishUtil.R.id.day);
        day.setValue(16);
        // NumberPicker.setValue does not notify its listener, so the test calls the listener
        // itself with the old value 15 and the new value 16.
        shadowOf(day).getOnValueChangeListener().onValueChange(day, 15, 16);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Picking the 16th moves the screen to Shabbat, where the Candle Lighting row is gone and
        // Havdalah falls 50 minutes after sea-level sunset.
        assertEquals("Sat, Mar 16, 2024", title(screen));
        List<ZmanimTime> shabbat = shown(screen);
        times = kosherjava(place, 2024, Calendar.MARCH, 16);
        assertEquals(times.getSunrise(), row(shabbat, "Sunrise").time);
        assertEquals(null, row(shabbat, "Candle Lighting"));
        assertEquals(minutesAfterSunset(times, 50), row(shabbat, "Havdalah").time);
        assertEquals(app.getString(StringRes.havdalah_desc, 50), row(shabbat, "Havdalah").description);
    }

    @Test
    public void theSettingsChooseWhichTimesAndWhichFormulas() {
        // The device is east of the place: its times are still those of the day it shows.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jerusalem"));
        ZmanimHost host = ZmanimHost.begin();
        // Stored without a host, so it is not made current; it reaches the list only as the
        // argument below, with no candle offset of its own.
        SavedLocation place = place(null, "New York", 40.7128, -74.006, 10.0, "America/New_York", null);
        // With Jerusalem as the default zone this is midnight of April 22 there, 21:00 UTC on
        // April 21, still 17:00 on April 21 in New York; the expected times are kosherjava's for
        // April 22, so the list must take the day as the device's calendar shows it.
        Calendar erevPesach = Calendar.getInstance();
        erevPesach.clear();
        erevPesach.set(2024, Calendar.APRIL, 22);
        ComplexZmanimCalendar times = kosherjava(place, 2024, Calendar.APRIL, 22);

        // Magen Avraham only, 72-minute dawn, tallis 45 minutes before sunrise, nightfall at 72
        // minutes, Rabbeinu Tam at 16.1 degrees.
        setting("pref_posek", "1");
        setting("pref_zmanim_formula", "2");
        setting("tallis_formula", "5");
        setting("tallis_mins", "45");
        setting("pref_tzaisFormula", "8");
        setting("pref_rTamFormula", "2");
        setting("pref_candleLightingOffset", "20");
        // The reference calendar is given the same 20-minute offset as the setting, so its candle
        // lighting is the time the list should show.
        times.setCandleLightingOffset(20);
        // With false no closing row is added, so the expected list ends at the Rabbeinu Tam row.
        List<ZmanimTime> rows = ZmanimFragment.buildZmanimList(host, erevPesach.getTime(), place, false);
        // Earliest tallis is 45 minutes, -2,700,000 ms, before sea-level sunrise.
        assertRows(rows, "Alos Hashachar", times.getAlos72(),
                "Earliest Tallis/Tefillin", ComplexZmanimCalendar.getTimeOffset(times.getSeaLevelSunrise(), -45 * 60000L),
                "Sunrise", times.getSunrise(), "Latest Shema MGA", times.getSofZmanShmaMGA(), "Latest Tefilla MGA", times.getSofZmanTfilaMGA(),
                "Chatzos", times.getChatzos(), "Earliest Mincha", times.getMinchaGedola(), "Mincha Ketana", times.getMinchaKetana(),
                "Plag HaMincha", times.getPlagHamincha(), "Candle Lighting", times.getCandleLighting(),
                "Sunset (sea-level)", times.getSeaLevelSunset(), "Sunset", times.getSunset(), "Tzais", times.getTzais72(),
                "Tzais R' Tam 16.1", times.getTzais16Point1Degrees());
        // A location without its own offset takes the one in the settings.
        assertEquals(app.getString(StringRes.candle_lighting_desc, 20) + app.getString(StringRes.candle_lighting_auto_desc),
                row(rows, "Candle Lighting").description);

        // The Vilna Gaon only, tallis at 11.5 degrees, nightfall at 45 minutes, no Rabbeinu Tam.
        setting("pref_posek", "2");
        setting("tallis_formula", "2");
        setting("pref_tzaisFormula", "3");
        setting("pref_rTamFormula", "3");
        rows = ZmanimFragment.buildZmanimList(host, erevPesach.getTime(), place, false);
        // With the Vilna Gaon only, the MGA rows are dropped and lookups for them return null.
        assertEquals(null, row(rows, "Latest Shema MGA"));
        assertEquals(times.getSofZmanShmaGRA(), row(rows, "Latest Shema GRA").time);
        assertEquals(times.getMisheyakir11Point5Degrees(), row(rows, "Earliest Tallis/Tefillin").time);
        // Nightfall 45 minutes after sea-level sunset.
        assertEquals(minutesAfterSunset(times, 45), row(rows, "Tzais").time);
        // Rabbeinu Tam off and no closing row leave Tzais as the last row.
        assertEquals("Tzais", rows.get(rows.size() - 1).nameEnglish);
    }

    @Test
    public void aSwipeTheCentreTitleARowAndTheHeaderLeadToTheNextDayThePickerTheDetailsAndAnotherPlace() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        pinToday(2024, Calendar.APRIL, 22); // erev Pesach
        MainActivity activity = run.start();
        SavedLocation congregation = activity.getLocationDelegate().getCurrentLocation();
        // Stored but not made current; it is picked from the locations list at the end of the
        // test.
        SavedLocation jerusalem = jerusalem(null);
        ZmanimFragment screen = zmanim(activity);
        assertEquals(kosherjava(congregation, 2024, Calendar.APRIL, 22).getCandleLighting(), row(shown(screen), "Candle Lighting").time);

        ViewPager pager = screen.viewPager;
        pager.beginFakeDrag();
        // Dragging left by 60% of the width passes the halfway point, so the pager settles on the
        // next day's page.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // A second of looper time lets the settle animation run, and computeScroll is called to
        // apply the scroller's final position before the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        idle();
        // One swipe forward from today lands on item 10, so today's page sits at item 9.
        assertEquals(10, pager.getCurrentItem());
        assertEquals("Tue, Apr 23, 2024", title(screen));
        assertEquals(kosherjava(congregation, 2024, Calendar.APRIL, 23).getSunrise(), row(shown(screen), "Sunrise").time);

        TitlePageIndicator titles = (TitlePageIndicator) screen.findViewById(IdRes.siddurlib_titles);
        long now = SystemClock.uptimeMillis();
        // A tap at the centre of the titles, 5 px from the top, opens the Hebrew date picker
        // rather than turning the page.
        titles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, titles.getWidth() / 2f, 5, 0));
        titles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, titles.getWidth() / 2f, 5, 0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof HebrewDatePickerDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Position 2 is the Sunrise row, after Alos Hashachar and Earliest Tallis/Tefillin;
        // tapping it shows that time's details dialog.
        page(screen).performItemClick(null, 2, 2);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("הנץ החמה", shadowOf(details).getTitle());
        assertEquals(app.getString(StringRes.sunrise_desc, 30), shadowOf(details).getMessage());

        LocationsFragment locations = LocationsFragmentTest.fromZmanim(screen);
        int row = LocationsFragmentTest.rows(locations).indexOf("Jerusalem");
        // Picking a place returns to the same screen instance, keeps its date and recomputes the
        // times for the new place.
        locations.listView.performItemClick(null, row, row);
        idle();
        assertSame(screen, activity.getCurrentFragment());
        assertEquals("Jerusalem", ((TextView) screen.findViewById(IdRes.siddurlib_tv_location)).getText().toString());
        assertEquals("Tue, Apr 23, 2024", title(screen));
        assertEquals(kosherjava(jerusalem, 2024, Calendar.APRIL, 23).getSunrise(), row(shown(screen), "Sunrise").time);
    }

    @Test
    public void aLocationFixShowsTheTimesWhereTheDeviceIsAndTheNextFixReplacesThem() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jerusalem"));
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity activity = run.start();
        activity.getLocationDelegate().setLocationId(0); // Automatic, as picked in the locations list
        ZmanimFragment screen = zmanim(activity);
        // Before any fix the screen has no place to compute for, so the no-results card shows.
        assertEquals(View.VISIBLE, screen.findViewById(IdRes.cardNoResults).getVisibility());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.778);
        fix.setLongitude(35.2354);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // The pager turns visible once the fix has produced a location and the times have been
        // built.
        LocationHost.await(() -> screen.viewPager.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(IdRes.cardNoResults).getVisibility());
        assertEquals(app.getString(StringRes.current_location), ((TextView) screen.findViewById(IdRes.siddurlib_tv_location)).getText().toString());
        Calendar today = Calendar.getInstance();
        // Today is taken in the Jerusalem default zone, and the expected times use the location
        // the delegate built from the fix.
        ComplexZmanimCalendar times = kosherjava(activity.getLocationDelegate().getCurrentLocation(), today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
        assertEquals(times.getSunrise(), row(shown(screen), "Sunrise").time);

        Location next = new Location(fix); // Haifa, five minutes on
        next.setLatitude(32.794);
        next.setLongitude(34.9896);
        next.setTime(fix.getTime() + 300000);
        // Advances the elapsed-realtime clock by 300,000,000,000 ns, the same 300 s as the
        // wall-clock step, so the second fix is newer by both clocks.
        next.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 300000000000L);
        shadowOf(manager).simulateLocation(next);
        // Waits for the delegate to adopt the new latitude, then idle lets the screen redraw
        // before its rows are read.
        LocationHost.await(() -> activity.getLocationDelegate().getCurrentLocation().latitude == 32.794);
        idle();
        times = kosherjava(activity.getLocationDelegate().getCurrentLocation(), today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
        assertEquals(times.getSunrise(), row(shown(screen), "Sunrise").time);
    }

    @Test
    public void aPlaceInAnotherZoneShowsItsTimesAndThePagesDayInItsZone() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        SavedLocation place = jerusalem(null);
        Calendar day = Calendar.getInstance();
        day.clear();
        // Midnight of January 20 in New York is 05:00 UTC, 07:00 in Jerusalem, still January 20
        // there, so the page's day is the same in both zones.
        day.set(2025, Calendar.JANUARY, 20);
        List<ZmanimTime> rows = ZmanimFragment.buildZmanimList(ZmanimHost.begin(), day.getTime(), place, true);
        // The time is formatted in the place's zone, giving Jerusalem's local sunrise rather than
        // New York's clock.
        assertEquals("6:33:28 AM", row(rows, "Sunrise").formatTime(false));
        // With true the list ends with a row whose description names the place, the day and the
        // zone the times are given in.
        assertTrue(rows.get(rows.size() - 1).description.startsWith("These times are for Jerusalem on Mon, Jan 20, 2025, in the time zone "));
    }
}
