package com.zenrirex.widget;

import android.app.DatePickerDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zenrirex.util.Logger;
import com.viewpagerindicator.TitlePageIndicator;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * An adapter that will let users swipe pages that represent dates of a certain size such as "day view" or "week view". 
 * The adapter binds itself to the given ViewPager and the optional TitlePageIndicator in the constructor.
 *
 */
public abstract class DatePagerAdapter extends PagerAdapter {
    /**
     * Calendar field constant that serves as both the unit stepped per page and the truncation
     * level passed to truncateCalendar.
     */
    int calendarField;
    int step;
    ViewPager pager;
    private TitlePageIndicator indicator;
    private SimpleDateFormat dateFormat;

    // 21 pages centered on index 10; the range is shifted when the user moves away from the center
    Date[] dates;
    View[] views;
    int currentPosition;
    Calendar calendar;
    private DateSelectionListener listener;

    /**
     * Create a new DatePagerAdapter. Once this adapter is created, call {@link #setListener(DateSelectionListener)} 
     * to receive date selection callbacks.
     * 
     * @param calendarField
     *            The unit size of a date field. For instance, use Calendar.DATE for day-size, Calendar.WEEK_OF_YEAR for week-size, and so forth.
     * @param step
     *            The amount of units that a page represents. For instance, use 1 for daily interval, 7 for weekly interval, etc...
     * @param dateFormat
     *            The SimpleDateFormat implementation to render date titles with.
     * @param pager
     *            The ViewPager instance to bind to.
     * @param indicator
     *            The TitlePageIndicator instance to bind to (optional).
     * @param defaultDate
     *            The date to start with (optional). If null, will start the user on the current date.
     */
    public DatePagerAdapter(int calendarField, int step, SimpleDateFormat dateFormat, ViewPager pager, TitlePageIndicator indicator, Date defaultDate) {
        super();
        this.calendarField = calendarField;
        this.step = step;
        this.indicator = indicator;
        this.pager = pager;
        this.dateFormat = dateFormat;

        // 21 slots give ten pages on each side of index 10. DatePageChangeListener, RecenterTask
        // and the indicator setup all hardcode 10, so a different size means changing them too.
        this.dates = new Date[21];
        this.views = new View[21];
        // Shared scratch calendar. selectDate, showDatePicker, DatePickedListener and the page
        // change listener all overwrite it, so its value is only meaningful right after one of
        // them sets it.
        this.calendar = Calendar.getInstance();

        if (defaultDate == null) {
            // Both branches rebuild the date window before the pager first reads getCount. The
            // listener cannot be set yet, so the initial selection fires no onDateSelected.
            this.resetToNow(true, false);
        } else {
            this.selectDate(defaultDate, true, true);
        }

        pager.setAdapter(this);
        // Only neighbouring pages stay alive. destroyItem clears the cache slots of the others.
        pager.setOffscreenPageLimit(1);

        final DatePageChangeListener pageChangeListener = new DatePageChangeListener(this);
        if (this.indicator != null) {
            // with an indicator, page changes go through it and a click on the center title opens the date picker
            this.indicator.setViewPager(pager, 10);
            this.indicator.setOnPageChangeListener(pageChangeListener);
            this.indicator.setOnCenterItemClickListener(new CenterClickListener(this));
        }
        else {
            // without an indicator, listen on the pager directly
            pager.setOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Triggered when the current page changes
     * @param position index of the new page
     */
    protected void onPageSelected(int position) {}

    /**
     * Shows a date picker dialog for the page at the given index, unless the listener handles it. See {@link #selectDate(Date, boolean, boolean)}.
     * @param position
     *            The page position to show the date picker for
     */
    public void showDatePicker(int position) {
        // Position must be 0 to 20.
        calendar.setTime(getDate(position));
        // The dialog opens on the start of the page's period. For example, with Calendar.MONTH the
        // day becomes 1.
        truncateCalendar(calendarField, calendar);

        // The dialog opens when there is no listener or when isDateEnabled returns false. It takes
        // its context from the indicator, so this needs one.
        if (getListener() == null || !getListener().isDateEnabled(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))) {
            // A new listener for each dialog, so its one-shot dateSet flag starts false.
            new DatePickerDialog(indicator.getContext(), new DatePickedListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * Get the date for the page at the given index
     * @param position The index to get
     * @return The date of the specified index.
     */
    public Date getDate(int position) {
        return dates[position];
    }

    public abstract View createPageView(Date date);

    /**
     * Set the current date/number of dates to the current time.
     * @param selectOnPager true to force the page to scroll to the now date, false to not force the page to be changed.
     * @param animateWhenSelecting true to animate the page change (does nothing if selectOnPager is false)
     * @see {@link #selectDate(Date, boolean, boolean)}
     */
    public void resetToNow(boolean selectOnPager, boolean animateWhenSelecting) {
        selectDate(new Date(), selectOnPager, animateWhenSelecting);
    }
    
    /**
     * Select a new date. If the provided Date is within range of the pages and {@code viewInHierarchy}
     * is {@code false}, the pager will be set to the corresponding page index. Otherwise, all of the
     * page dates are recalculated around the requested date. If {@code smoothScroll} is {@code false}
     * then the pages are not animated while scrolling.
     * @param date A new Date to select.
     * @param viewInHierarchy true to rebuild the pages around the date and move the pager to the center page
     * @param smoothScroll true to animate the pager movement
     */
    public void selectDate(Date date, boolean viewInHierarchy, boolean smoothScroll) {
        if (getListener() != null) {
            getListener().onDateSelected(date);
        }

        calendar.setTime(date);
        // Page dates are truncated, so the date must be too. Otherwise indexOf would miss it for
        // any time past the period start.
        truncateCalendar(calendarField, calendar);

        List<Date> periodDates = Arrays.asList(dates);
        // Date equality compares milliseconds, so a match requires an exact period start. The
        // result is -1 otherwise.
        int selectedIndex = periodDates.indexOf(calendar.getTime());

        if (selectedIndex != -1 && !viewInHierarchy) {
            pager.setCurrentItem(selectedIndex, smoothScroll);
        } else {
            // Window start is ten steps back. For example, DATE with step 7 on the 15th starts 70
            // days earlier, and the requested date lands at index 10.
            calendar.add(calendarField, -step * 10);

            for (int i = 0; i < dates.length; i++) {
                dates[i] = calendar.getTime();
                calendar.add(calendarField, step);
            }

            // clear out views with the new dates
            for (int i = 0; i < views.length; i++) {
                views[i] = null;
            }

            if (viewInHierarchy) {
                // force refresh view
                pager.setAdapter(this);

                pager.setCurrentItem(10, false);

                this.notifyDataSetChanged();
                // Repeats the move to page 10 on a later pass, after the pending layout.
                pager.post(new RecenterTask(this));
            } else {
                // The pager drops its pages of the old dates and moves to the date, now page 10.
                this.notifyDataSetChanged();
                pager.setCurrentItem(10, smoothScroll);
            }
        }
    }

    @Override
    public int getCount() {
        return dates.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views[position];
        if (v == null) {
            v = createPageView(dates[position]);
            views[position] = v;
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Frees the slot, so a later instantiateItem builds a fresh view.
        views[position] = null;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dateFormat.format(dates[position]);
    }

    @Override
    public int getItemPosition(Object object) {
        // After a shift this reports the view's new index. Views no longer cached return
        // POSITION_NONE, so the pager recreates them.
        int position = POSITION_NONE;
        for (int i = 0; i < views.length; i++) {
            if (object.equals(views[i])) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Shift all items to the right. The number of views is kept the same, but the first view is nulled.
     * @param views the array to shift
     */
    public static void shiftViewsRight(final View[] views) {
        // Arrays shorter than 2 are left untouched; this includes slot 0 not being nulled.
        if (views.length < 2) {
            return;
        }

        // Runs back to front so each slot is read before it is overwritten.
        for (int i = views.length - 1; i > 0; i--) {
            views[i] = views[i - 1];
        }
        views[0] = null;
    }

    /**
     * Shift all items to the left. The number of views is kept the same, but the last view is nulled.
     * @param views the array to shift
     */
    public static void shiftViewsLeft(final View[] views) {
        if (views.length < 2) {
            return;
        }

        // Runs front to back for the same reason as shiftViewsRight.
        for (int i = 0; i < views.length - 1; i++) {
            views[i] = views[i + 1];
        }
        views[views.length - 1] = null;
    }

    /**
     * Resets the calendar fields below the given field.
     * @param field  the highest-order field to keep; lower fields are truncated
     * @param c      the calendar to truncate
     */
    static void truncateCalendar(final int field, final Calendar c) {
        Logger.log("DEBUG", "start:" + c.getTime().toString());
        // Relies on the numeric order of Calendar constants, coarse to fine. For example, DATE
        // clears milliseconds through hour of day, while MONTH also resets the day to 1. A week
        // field moves the day back to the week's first day instead.
        if (field < Calendar.MILLISECOND) {
            c.set(Calendar.MILLISECOND, 0);
        }
        if (field < Calendar.SECOND) {
            c.set(Calendar.SECOND, 0);
        }
        if (field < Calendar.MINUTE) {
            c.set(Calendar.MINUTE, 0);
        }
        if (field < Calendar.HOUR_OF_DAY) {
            c.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (field == Calendar.WEEK_OF_YEAR || field == Calendar.WEEK_OF_MONTH) {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        } else if (field < Calendar.DAY_OF_MONTH) {
            c.set(Calendar.DATE, 1);
        }
    }

    /**
     * May be null, in which case callbacks are skipped.
     */
    public DateSelectionListener getListener() {
        return listener;
    }

    public void setListener(DateSelectionListener listener) {
        this.listener = listener;
    }

}
