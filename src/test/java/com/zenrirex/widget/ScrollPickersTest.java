/*
 * Robolectric tests that drive the number, date and time scroll pickers with made-up touch events
 * and check where each one settles and what it reports. setUp puts the window in touch mode and
 * builds a fresh activity whose content is a FrameLayout root. show attaches a picker at a fixed
 * pixel size. drag sends one gesture, and frames and idle then let the main looper's posted scroll
 * work run on a simulated clock. Every test follows the same order: show, optionally set a value,
 * drag, run frames, idle, and then assert on the list position, the current value and the listener
 * calls.
 */
package com.zenrirex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrollPickersTest {
    /**
     * Replaced for each test by setUp, so views added in one test never reach another.
     */
    FrameLayout root;

    @Before
    public void setUp() {
        // A finger on the screen puts the window in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // setup() takes the activity through create, start and resume, so views added to root are
        // attached to a window and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Width and height are in pixels. idle(100) lets the first layout pass and any work posted
     * while attaching run before a test touches the view.
     */
    void show(View view, int width, int height) {
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        idle(100);
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due within
     * that span.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs posted work one task per 16 ms, as frames pass: ScrollRunnable reposts itself at once. */
    static void frames(long ms) {
        // For example, frames(3000) makes 188 passes, from t = 0 to 2992. Under Robolectric,
        // SystemClock.sleep advances the simulated uptime instead of blocking, so each task sees
        // 16 ms go by.
        for (long t = 0; t < ms; t += 16) {
            SystemClock.sleep(16);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** A drag on view from (x0, y0) to (x1, y1) in ten moves over ms, ending without waiting. */
    static void drag(View view, int x0, int y0, int x1, int y1, long ms) {
        // Every event shares the same down time, and event times are computed rather than read
        // from the clock. A drag of 40 px over 40 ms therefore reaches the view as moves 4 px and
        // 4 ms apart, even though no real time passes.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + ms * i / 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void numberPickerSnapsAfterAFlingAndReportsTheNumber() {
        // The range 1..12 gives one list row per number, and each row is a FrameLayout that wraps
        // the TextView showing the number.
        ScrollNumberPicker picker = new ScrollNumberPicker(root.getContext(), 1, 12);
        List<Integer> reported = new ArrayList<>();
        picker.numberChangedListener = (p, number) -> reported.add(number);
        show(picker, 100, 50);
        assertEquals(12, picker.getListView().getCount());
        assertEquals("1", ((TextView) ((FrameLayout) picker.getListView().getChildAt(0)).getChildAt(0)).getText());

        // An upward flick of 40 px in 40 ms, so the list keeps moving after the finger lifts.
        drag(picker.getListView(), 50, 45, 50, 5, 40);
        frames(3000);
        idle(100);

        View top = picker.getListView().getChildAt(0);
        // A top edge at 0 shows the fling ended on a row boundary, not partway through a row.
        assertEquals(0, top.getTop());
        // Position 0 holds the number 1, so the shown number is the first visible position plus
        // one.
        int number = picker.getListView().getFirstVisiblePosition() + 1;
        assertTrue(number > 1);
        assertEquals(number, picker.getCurrentNumber());
        // The listener fires exactly once, for the settled number, not for each row passed during
        // the fling.
        assertEquals(List.of(number), reported);
    }

    @Test
    public void editablePickerTakesATypedNumberWithinItsRange() {
        ScrollNumberPicker picker = new ScrollNumberPicker(root.getContext(), 1, 12);
        picker.editable = true;
        List<Integer> reported = new ArrayList<>();
        picker.numberChangedListener = (p, number) -> reported.add(number);
        show(picker, 100, 50);
        for (String typed : new String[]{"7", "40"}) {
            // A drag that does not move is a tap. The 500 ms wait lets the picker put an EditText
            // in place of its list as child 0.
            drag(picker.getListView(), 50, 25, 50, 25, 50);
            idle(500);
            EditText text = (EditText) picker.getChildAt(0);
            text.setText(typed);
            // Losing focus is what commits the typed text and puts the list back as child 0.
            text.clearFocus();
            idle(100);
            assertSame(picker.getListView(), picker.getChildAt(0));
        }
        // The typed 40 lies past the maximum of 12 and is reported as 12, so typed numbers are
        // clamped to the range.
        assertEquals(List.of(7, 12), reported);
        // 12 sits at position 11, because positions count from the number 1.
        assertEquals(11, picker.getListView().getFirstVisiblePosition());
    }

    @Test
    public void datePickerKeepsTheDayWithinTheChosenMonth() {
        ScrollDatePicker picker = new ScrollDatePicker(root.getContext(), null);
        show(picker, 300, 50);
        // The second child of the picker's second column receives the month drag.
        View monthCover = ((ViewGroup) picker.getChildAt(1)).getChildAt(1);
        for (int year : new int[]{2024, 2023}) {
            picker.setDate(new GregorianCalendar(year, Calendar.JANUARY, 31));
            idle(100);
            // Dragging 60 px upward over 2 s moves the month one step forward, from January to
            // February.
            drag(monthCover, 50, 45, 50, -15, 2000);
            frames(1000);
            idle(100);
            // January 31 has no match in February, so the day drops to February's last day: 29 in
            // the leap year 2024 and 28 in 2023. The day list shrinks to match.
            int days = year == 2024 ? 29 : 28;
            assertEquals(new GregorianCalendar(year, Calendar.FEBRUARY, days), picker.calendar);
            assertEquals(days, picker.dayPicker.getListView().getCount());
            assertEquals(days, picker.dayPicker.getCurrentNumber());
        }
    }

    @Test
    public void datePickerKeepsFebruaryWhenTheYearMovesFromALeapDay() {
        ScrollDatePicker picker = new ScrollDatePicker(root.getContext(), null);
        show(picker, 300, 50);
        picker.setDate(new GregorianCalendar(2024, Calendar.FEBRUARY, 29));
        idle(100);
        // Dragging the third column 60 px downward moves the year back one, from 2024 to 2023.
        drag(((ViewGroup) picker.getChildAt(2)).getChildAt(1), 50, 5, 50, 65, 2000);
        frames(1000);
        idle(100);
        // February 29 does not exist in 2023, so the day drops to 28 while the month stays
        // February.
        assertEquals(new GregorianCalendar(2023, Calendar.FEBRUARY, 28), picker.calendar);
        assertEquals(28, picker.dayPicker.getListView().getCount());
    }

    @Test
    public void timePickerTakesTheDraggedHourAndSwitchesToPm() {
        ScrollTimePicker picker = new ScrollTimePicker(root.getContext(), null);
        show(picker, 300, 100);
        // A slow 90 px downward drag on the first column lands the hour on 11.
        drag(((ViewGroup) picker.getChildAt(0)).getChildAt(1), 50, 5, 50, 95, 3000);
        frames(1000);
        idle(100);
        assertEquals(11, picker.hourPicker.getCurrentNumber());
        assertEquals(11, picker.hour);

        picker.pmButton.performClick();
        assertFalse(picker.isAm);
        assertTrue(picker.pmButton.isSelected());
        assertFalse(picker.amButton.isSelected());
        // The hour stays 11, not 23, so switching to PM changes only the AM/PM flag and the button
        // selection.
        assertEquals(11, picker.hour);
    }
}
