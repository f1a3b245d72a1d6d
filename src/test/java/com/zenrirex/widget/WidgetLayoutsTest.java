/*
 * Robolectric tests for several custom layouts, each taken through attach, touch or state changes
 * and then checked against exact pixel, focus or drawable results. setUp builds a touch-mode
 * activity with a 400 px square root. touch sends single events, the drag and idle helpers from
 * the picker tests move the simulated clock, and frames steps a smooth scroll by calling
 * computeScroll. Each test builds its widget, attaches it, lets the looper settle, drives it, and
 * asserts. The widgets covered are a long-press draggable panel, an expandable layout, a paged
 * swipe layout, a keyboard-hiding frame, a list that claims vertical drags only, auto-shading
 * buttons, week pages and an aspect-ratio image.
 */
package com.zenrirex.widget;

import static com.zenrirex.widget.ScrollPickersTest.drag;
import static com.zenrirex.widget.ScrollPickersTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetLayoutsTest {
    Activity activity;
    FrameLayout root;

    @Before
    public void setUp() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        // The 400 by 400 root gives the fixed coordinate space that the expected translations and
        // scroll values below are computed in.
        activity.setContentView(root, new FrameLayout.LayoutParams(400, 400));
    }

    static void touch(View view, int action, int x, int y) {
        // Down time and event time are both the current time, so no time passes between separate
        // touch calls unless the test idles between them.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggableLayoutMovesAfterALongPressAndSettlesAtTheNearerEnd() {
        DraggableLinearLayout panel = new DraggableLinearLayout(activity, null);
        root.addView(panel, new FrameLayout.LayoutParams(400, 100));
        idle(100);
        // After attaching, parentView refers to the layout it was added to.
        assertSame(root, panel.parentView);

        touch(panel, MotionEvent.ACTION_DOWN, 10, 50);
        // A move straight after the down, with no wait, leaves the panel where it is, so dragging
        // needs the long press first.
        touch(panel, MotionEvent.ACTION_MOVE, 10, 150);
        assertEquals(0f, panel.getTranslationY(), 0);

        touch(panel, MotionEvent.ACTION_DOWN, 10, 50);
        // Holding for a second arms dragReady.
        idle(1000);
        assertTrue(panel.dragReady);
        touch(panel, MotionEvent.ACTION_MOVE, 10, 150);
        // The panel follows the finger: a 100 px move from y = 50 to 150 gives a translation of
        // 100.
        assertEquals(100f, panel.getTranslationY(), 0);
        // Released 200 px below the start. The panel's range runs from 0 to 300, the root's 400
        // minus its own 100, and 300 is the nearer end.
        touch(panel, MotionEvent.ACTION_UP, 10, 250);
        assertFalse(panel.dragReady);
        idle(1000);
        // The second of idling lets the settling animation finish.
        assertEquals(300f, panel.getTranslationY(), 0);
    }

    @Test
    public void expandableLayoutFoldsItsContentAwayAndBack() {
        ExpandableLayout layout = new ExpandableLayout(activity, null);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A 50 px header view, followed by a 200 px content view that folds.
        layout.addView(new View(activity), new LinearLayout.LayoutParams(400, 50));
        View content = new View(activity);
        layout.addView(content, new LinearLayout.LayoutParams(400, 200));
        List<Boolean> changes = new ArrayList<>();
        layout.setExpansionListener((l, expanded) -> changes.add(expanded));
        root.addView(layout);
        idle(100);

        layout.setExpanded(false);
        // Once the collapse finishes, the content is GONE with its layout height set to 0.
        idle(1000);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(0, content.getLayoutParams().height);

        layout.setExpanded(true);
        idle(1000);
        assertEquals(View.VISIBLE, content.getVisibility());
        // Expanding brings back the full 200 px, so the original height is kept while collapsed.
        assertEquals(200, content.getHeight());
        // One listener call per change, in the order the changes were made.
        assertEquals(List.of(false, true), changes);
    }

    /** Frames as drawn on screen: a smooth scroll moves on in computeScroll, which drawing calls. */
    static void frames(View view) {
        // Thirty passes of 16 ms make about 480 ms. Each pass moves the clock one frame, then
        // advances the scroll as a draw would.
        for (int i = 0; i < 30; i++) {
            idle(16);
            view.computeScroll();
        }
    }

    @Test
    public void swipeLayoutStartsOnTheMiddleViewAndSettlesOnTheNearest() {
        SwipableLayout layout = new SwipableLayout(activity, null);
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < 3; i++) {
            // Three 200 px pages in a 200 px wide layout, so exactly one page shows at a time.
            row.addView(new View(activity), new LinearLayout.LayoutParams(200, 100));
        }
        layout.addView(row);
        root.addView(layout, new FrameLayout.LayoutParams(200, 100));
        // drawChildren stays false until the first layout has placed the row. After that, the
        // scroll starts at 200, the middle page.
        assertFalse(layout.drawChildren);
        idle(100);
        assertTrue(layout.drawChildren);
        assertEquals(200, layout.getScrollX());

        // A 130 px left drag from scroll 200 reaches 330, nearest to the third page at 400.
        drag(layout, 150, 50, 20, 50, 2000);
        frames(layout);
        assertEquals(400, layout.getScrollX());
        // A 60 px right drag from 400 reaches 340, still nearer 400 than 200, so the layout
        // settles back on the third page.
        drag(layout, 50, 50, 110, 50, 2000);
        frames(layout);
        assertEquals(400, layout.getScrollX());
    }

    @Test
    public void keyboardHidingLayoutHidesItUnlessAnotherFieldIsTapped() {
        HideKeyboardFrameLayout layout = new HideKeyboardFrameLayout(activity, null);
        EditText first = new EditText(activity);
        EditText second = new EditText(activity);
        layout.addView(first, new FrameLayout.LayoutParams(400, 50));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 50);
        // The second field covers y = 100..150, below the first at 0..50.
        params.topMargin = 100;
        layout.addView(second, params);
        root.addView(layout, new FrameLayout.LayoutParams(400, 400));
        idle(100);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        first.requestFocus();
        imm.showSoftInput(first, 0);
        // A tap at y = 120 lands inside the second field. Focus moves to it and the keyboard stays
        // shown.
        touch(layout, MotionEvent.ACTION_DOWN, 10, 120);
        touch(layout, MotionEvent.ACTION_UP, 10, 120);
        idle(100);
        assertTrue(second.isFocused());
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // A tap at y = 300 hits no field, so both fields lose focus and the keyboard is hidden.
        touch(layout, MotionEvent.ACTION_DOWN, 10, 300);
        touch(layout, MotionEvent.ACTION_UP, 10, 300);
        idle(100);
        assertFalse(second.isFocused());
        assertFalse(first.isFocused());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void strictScrollListTakesOnlyVerticalDragsFromItsRows() {
        StrictScrollListView list = new StrictScrollListView(activity, null);
        List<MotionEvent> rowEvents = new ArrayList<>();
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(30, "row")) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Each row logs a copy of every event it receives.
                row.setOnTouchListener((v, e) -> rowEvents.add(MotionEvent.obtain(e)));
                return row;
            }
        });
        root.addView(list, new FrameLayout.LayoutParams(400, 400));
        idle(100);

        // A mostly sideways drag, 200 px right and 20 px up. The rows get all 12 events (down, ten
        // moves, up), and the list does not scroll.
        drag(list, 50, 300, 250, 280, 200);
        assertEquals(12, rowEvents.size());
        assertEquals(0, list.getFirstVisiblePosition());

        rowEvents.clear();
        // A mostly vertical drag, 200 px up. The list takes the gesture over, so the rows' last
        // event is a cancel and the list scrolls.
        drag(list, 50, 300, 70, 100, 200);
        assertEquals(MotionEvent.ACTION_CANCEL, rowEvents.get(rowEvents.size() - 1).getAction());
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    static Drawable wrapped(Drawable drawable) {
        // Peels off nested LayerDrawables by their first layer, so the test reaches the drawable
        // it set whether or not the button wraps it.
        while (drawable instanceof LayerDrawable) {
            drawable = ((LayerDrawable) drawable).getDrawable(0);
        }
        return drawable;
    }

    @Test
    public void autoButtonsShowPressedAndDisabledStatesThroughTheirDrawable() {
        AutoButton button = new AutoButton(activity, null);
        button.setBackground(new ColorDrawable(Color.RED));
        AutoImageButton imageButton = new AutoImageButton(activity, null);
        imageButton.setImageDrawable(new ColorDrawable(Color.BLUE));
        root.addView(button);
        root.addView(imageButton);
        Drawable background = wrapped(button.getBackground());
        Drawable image = wrapped(imageButton.getDrawable());

        // Pressing adds a color filter, and releasing removes it again. Both changes take effect
        // at once, with no idle needed.
        button.setPressed(true);
        assertNotNull(background.getColorFilter());
        button.setPressed(false);
        assertNull(background.getColorFilter());

        assertEquals(255, image.getAlpha());
        imageButton.setEnabled(false);
        // Disabling lowers the image's alpha below full, and enabling restores 255.
        assertTrue(image.getAlpha() < 255);
        imageButton.setEnabled(true);
        assertEquals(255, image.getAlpha());
    }

    @Test
    public void weekPagesStartOnTheWeeksFirstDayAndFollowADateOutsideThem() {
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(400, 400));
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy");
        // Pages step one week at a time, starting from Wednesday 15 May 2024.
        DatePagerAdapter adapter = new DatePagerAdapter(Calendar.WEEK_OF_YEAR, 1, format, pager, null,
                new GregorianCalendar(2024, Calendar.MAY, 15).getTime()) {
            @Override
            public View createPageView(Date date) {
                TextView page = new TextView(activity);
                page.setText(format.format(date));
                return page;
            }
        };
        idle(100);
        // Page 10 holds the given date's week, titled with the week's first day. Under the default
        // locale used here, weeks begin on Sunday, which gives 12 May 2024. Page 11 starts a week
        // later.
        assertEquals("12 May 2024", adapter.getPageTitle(10));
        assertEquals("19 May 2024", adapter.getPageTitle(11));

        // 8 January 2025 lies outside the current pages, so the pages are rebuilt around it. Its
        // week again lands on page 10, starting on Sunday 5 January.
        adapter.selectDate(new GregorianCalendar(2025, Calendar.JANUARY, 8).getTime(), false, false);
        idle(100);
        assertEquals(10, pager.getCurrentItem());
        assertEquals("5 Jan 2025", ((TextView) adapter.views[10]).getText().toString());
    }

    @Test
    public void aspectRatioImageTakesItsWidthFromTheHeightWhenNoWidthIsGiven() {
        AspectRatioImageView image = new AspectRatioImageView(activity, null);
        image.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888)));
        // Width is left unspecified and height is exactly 100. The 300 by 150 bitmap has a 2:1
        // ratio, so the width comes to 100 × 300 / 150 = 200.
        image.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(200, image.getMeasuredWidth());
        assertEquals(100, image.getMeasuredHeight());
    }
}
