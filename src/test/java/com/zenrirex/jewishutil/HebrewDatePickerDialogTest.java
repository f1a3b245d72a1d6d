/*
 * Robolectric tests that drive HebrewDatePickerDialog the way a user would: open it on a Gregorian
 * date, turn spinners on either calendar, press its buttons, and read what the date listener
 * received. The shared `callback` appends to `picked`, so a test reads `picked.get(0)` for the
 * first result and `picked.size()` to see that nothing more came. Tests of the upcoming list pin
 * PickerCalendars' today through reflection so that holiday, parsha and marker dates are fixed,
 * and `unpin` clears the pin after every test. Most helpers idle the main looper so that posted UI
 * work finishes before anything is checked.
 */
package com.zenrirex.jewishutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.zenrirex.rblibv2.jewishUtil.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HebrewDatePickerDialogTest {
    /**
     * One {year, zero-based month, day} triple per callback, in call order; a fresh list for each
     * test, since JUnit builds a new instance per test method.
     */
    final List<int[]> picked = new ArrayList<>();
    final DatePickerDialog.OnDateSetListener callback = (view, y, m, d) -> picked.add(new int[]{y, m, d});

    @After
    public void unpin() throws Exception {
        // Nulls clear all three static overrides; without this a day pinned by one test would
        // carry into every later test in the same JVM, JewishCalendarTest included.
        pinToday(null, null, null);
    }

    // The upcoming list starts from PickerCalendars' today, whose override fields have no setter.
    static void pinToday(Integer y, Integer m, Integer d) throws Exception {
        // Names and values pair by index, so both arrays must keep the same order, and each name
        // must match a declared field exactly or getDeclaredField throws NoSuchFieldException.
        String[] names = {"overriddenYear", "overriddenMonth", "overriddenDay"};
        Integer[] values = {y, m, d};
        for (int i = 0; i < 3; i++) {
            java.lang.reflect.Field f = PickerCalendars.class.getDeclaredField(names[i]);
            // setAccessible lets the reflective write reach a field that is not otherwise
            // accessible; the null target in f.set works only because the fields are static.
            f.setAccessible(true);
            f.set(null, values[i]);
        }
    }

    // As DatePickListener opens it: both calendars, the four settings, the luach markers.
    HebrewDatePickerDialog open(int y, int m, int d, boolean hebrew, ArrayList<HebrewDateMarker> markers) {
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HebrewDatePickerDialog dialog = new HebrewDatePickerDialog(activity, callback, y, m, d, true, true, false, false, false, hebrew, markers);
        dialog.show();
        // Runs the work that show() posted to the main thread, so the pickers hold their values
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    // What a user's turn of a spinner does: the value moves, then the listener hears of it.
    static void turn(NumberPicker picker, int value) {
        // The old value is read before setValue because the listener is handed both values.
        int old = picker.getValue();
        picker.setValue(value);
        // NumberPicker.setValue does not notify its OnValueChangeListener, so the listener the
        // dialog installed is called by hand, as a real scroll would call it.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    static void assertDate(int[] expected, int y, int m, int d) {
        // Comparing the string forms gives a readable message with both triples; assertEquals on
        // two int[] would compare references.
        assertEquals(Arrays.toString(expected), Arrays.toString(new int[]{y, m, d}));
    }

    static void assertHebrew(HebrewDatePickerDialog dialog, int y, int monthIndex, int d) {
        CustomHebrewDatePicker p = dialog.hebrewPicker;
        assertDate(new int[]{y, monthIndex, d}, p.yearPicker.getValue(), p.monthPicker.getValue(), p.dayPicker.getValue());
    }

    @Test
    public void opensOnDateWithThreeTabsAndPickersFollowEachOther() {
        // 15 Mar 2024 is 5 Adar II 5784, a leap year.
        HebrewDatePickerDialog dialog = open(2024, 2, 15, false, null);
        ViewPager pager = dialog.findViewById(R.id.pager);
        // Three pages; the middle title is not checked here.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Secular", pager.getAdapter().getPageTitle(0));
        assertEquals("Upcoming", pager.getAdapter().getPageTitle(2));
        CustomDatePicker secular = dialog.gregorianPicker;
        assertDate(new int[]{2024, 2, 15}, secular.yearPicker.getValue(), secular.monthPicker.getValue(), secular.dayPicker.getValue());
        assertHebrew(dialog, 5784, 12, 5);

        turn(secular.monthPicker, 1); // 15 Feb 2024 = 6 Adar I
        assertHebrew(dialog, 5784, 11, 6);
        turn(dialog.hebrewPicker.monthPicker, 12); // 6 Adar II = 16 Mar 2024
        assertDate(new int[]{2024, 2, 16}, secular.yearPicker.getValue(), secular.monthPicker.getValue(), secular.dayPicker.getValue());
        turn(dialog.hebrewPicker.yearPicker, 5785); // a common year: Adar II becomes Adar, 6 Adar 5785 = 6 Mar 2025
        assertHebrew(dialog, 5785, 11, 6);
        assertDate(new int[]{2025, 2, 6}, secular.yearPicker.getValue(), secular.monthPicker.getValue(), secular.dayPicker.getValue());

        // OK hands on the date both pickers now share, 6 Mar 2025, which the listener gets as
        // month 2 because Gregorian months count from zero.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertDate(picked.get(0), 2025, 2, 6);
    }

    @Test
    public void aNewMinimumOrMaximumInTheSameYearStillHoldsTheSelection() {
        CustomHebrewDatePicker p = open(2024, 2, 15, false, null).hebrewPicker;
        p.setMinDate(new GregorianCalendar(2024, 0, 1).getTimeInMillis());
        // Both minimums fall in 2024; the second one, 1 Apr (month 3), passes the selected 15 Mar,
        // so the selection must move up to it.
        p.setMinDate(new GregorianCalendar(2024, 3, 1).getTimeInMillis());
        assertDate(new int[]{2024, 3, 1}, p.getYear(), p.getMonth(), p.getDayOfMonth());
        p.setMaxDate(new GregorianCalendar(2024, 11, 31).getTimeInMillis());
        // Again a second, tighter limit in the same year; the later setDate to 1 Sep (month 8) is
        // past it and is clamped to 1 Jun (month 5).
        p.setMaxDate(new GregorianCalendar(2024, 5, 1).getTimeInMillis());
        p.setDate(2024, 8, 1);
        assertDate(new int[]{2024, 5, 1}, p.getYear(), p.getMonth(), p.getDayOfMonth());
    }

    @Test
    public void todayHandsTodayAndClosesAndCancelHandsNothing() {
        // Opened on a date far from today so the Today button's result cannot match the start date
        // by chance.
        HebrewDatePickerDialog dialog = open(2020, 0, 1, false, null);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar now = Calendar.getInstance();
        assertDate(picked.get(0), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
        assertFalse(dialog.isShowing());

        dialog = open(2020, 0, 1, false, null);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still one entry, the one from the Today click: Cancel closes the dialog without calling
        // the listener.
        assertEquals(1, picked.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void upcomingListsHolidaysParshiyotAndMarkedDatesAndSelectsOne() throws Exception {
        // Month 8 is September, since the pinned fields take the zero-based Gregorian month.
        pinToday(2024, 8, 1); // 1 Sep 2024, before Rosh Hashana 5785
        ArrayList<HebrewDateMarker> markers = new ArrayList<>();
        // Marker months count from Nisan as 1, so 7 is Tishrei and 3 is Sivan, unlike the spinner
        // index used in assertHebrew.
        markers.add(new HebrewDateMarker(7, 20, "Yahrzeit")); // 20 Tishrei = 22 Oct 2024
        markers.add(new HebrewDateMarker(3, 10, "Birthday")); // 10 Sivan = 6 Jun 2025
        HebrewDatePickerDialog dialog = open(2024, 8, 1, false, markers);
        ListView list = dialog.listView;
        // The upcoming list is filled asynchronously; this polls up to 200 times, 20 ms apart
        // (about 4 seconds), idling the looper each time so the result can be delivered and the
        // adapter set.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Expected dates use zero-based months: 9 is October, 5 June, 3 April.
        assertRow(dialog, "Yahrzeit", 2024, 9, 22);
        assertRow(dialog, "Birthday", 2025, 5, 6);
        assertRow(dialog, "Pesach", 2025, 3, 13);
        assertRow(dialog, "Bereshis", 2024, 9, 26);

        int row = dialog.labels.indexOf("Birthday");
        // A click on the Birthday row sets the dialog's selected Gregorian date and moves the
        // Hebrew spinners to 10 Sivan 5785.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertDate(new int[]{2025, 5, 6}, dialog.selectedYear, dialog.selectedMonth, dialog.selectedDay);
        assertHebrew(dialog, 5785, 2, 10);
    }

    static void assertRow(HebrewDatePickerDialog dialog, String label, int y, int m, int d) {
        // labels and dates are parallel lists, so one index gives a row's label and its Date.
        int row = dialog.labels.indexOf(label);
        // On failure the message lists every label, so a missing or renamed entry is easy to see.
        assertTrue(label + " in " + dialog.labels, row >= 0);
        Calendar date = Calendar.getInstance();
        date.setTime(dialog.dates.get(row));
        assertDate(new int[]{y, m, d}, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
    }

    @Test
    public void shabbatLabelFollowsTheReadersLanguage() throws Exception {
        pinToday(2024, 8, 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The final true asks for Hebrew labels, and the dialog is never shown: computeDates runs
        // on this thread, so no polling is needed before reading labels and dates.
        HebrewDatePickerDialog dialog = new HebrewDatePickerDialog(activity, callback, 2024, 8, 1, true, true, false, false, false, true, null);
        new DateListTask(dialog).computeDates();
        assertRow(dialog, "בראשית", 2024, 9, 26);
        assertRow(dialog, "פסח", 2025, 3, 13);
    }
}
