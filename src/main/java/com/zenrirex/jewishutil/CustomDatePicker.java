/*
 * Shows a Gregorian date as day, month and year NumberPickers on an inflated layout, with a
 * CalendarView that is wired up but kept hidden, and keeps the selection clamped between 1 Jan
 * 1900 and 31 Dec 2100. Every change goes through setDateInternal, which writes and clamps
 * selectedCalendar. updatePickers and updateCalendarView then copy that state out to the widgets.
 * setDate adds a notifyDateChanged call only when the date really changes, while initDate never
 * notifies. The listener objects made in the constructor receive this picker, so they share the
 * same package-level fields and methods.
 */
package com.zenrirex.jewishutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.zenrirex.rblibv2.jewishUtil.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Gregorian twin of CustomHebrewDatePicker on the same layout: day, month and year spinners over a
 * Gregorian selection kept between 1 Jan 1900 and 31 Dec 2100. The calendar view stays GONE.
 */
public class CustomDatePicker extends FrameLayout {

    final NumberPicker dayPicker;

    final NumberPicker monthPicker;

    final NumberPicker yearPicker;

    private final CalendarView calendarView;

    // Scratch calendar that the listeners overwrite before each use.
    Calendar tempCalendar = Calendar.getInstance();

    /**
     * Starts as the current date and time. set(year, month, day) leaves the time of day untouched,
     * so e.g. 31 Dec 2100 at 10:00 falls after maxCalendar's midnight and is clamped to 31 Dec
     * 2100 00:00, which is still the same day.
     */
    Calendar selectedCalendar = Calendar.getInstance();

    /**
     * Both bounds are cleared before being set in the constructor, so they sit at midnight with no
     * leftover time fields.
     */
    private final Calendar minCalendar = Calendar.getInstance();

    private final Calendar maxCalendar = Calendar.getInstance();

    private OnGregorianDateSetListener listener;

    /**
     * The layout must be inflated before any findViewById call. The bounds are set before initDate
     * so its clamp uses the real limits, and initDate runs with a null listener, so construction
     * reports nothing.
     */
    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_date_picker, this, true);
        GregorianValueListener onValueChangeListener = new GregorianValueListener(this);

        calendarView = (CalendarView) findViewById(R.id.calendar_view);
        calendarView.setOnDateChangeListener(new GregorianDateChangeListener(this));
        calendarView.setVisibility(GONE);

        dayPicker = (NumberPicker) findViewById(R.id.day);
        dayPicker.setFormatter(new TwoDigitFormatter());
        dayPicker.setOnValueChangedListener(onValueChangeListener);

        monthPicker = (NumberPicker) findViewById(R.id.month);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // Month values are Calendar month indices 0-11, so a picker value indexes its short month
        // name directly.
        monthPicker.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        monthPicker.setOnValueChangedListener(onValueChangeListener);

        yearPicker = (NumberPicker) findViewById(R.id.year);
        yearPicker.setOnValueChangedListener(onValueChangeListener);

        minCalendar.clear();
        // Calendar months are zero-based, so 0 is January and 11 in the next bound is December.
        minCalendar.set(1900, 0, 1);
        maxCalendar.clear();
        maxCalendar.set(2100, 11, 31);
        calendarView.setMinDate(minCalendar.getTimeInMillis());
        calendarView.setMaxDate(maxCalendar.getTimeInMillis());
        initDate(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH), null);
    }

    /**
     * Applies the date (month 0-11) and notifies only when it differs from the selection.
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth) {
        // A date equal to the current selection returns early, with no widget updates and no
        // listener call.
        if (selectedCalendar.get(Calendar.YEAR) == year
                && selectedCalendar.get(Calendar.MONTH) == monthOfYear
                && selectedCalendar.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
            return;
        }
        // Clamping comes first, then the widgets, then the listener, so the listener always sees
        // the clamped date rather than the requested one.
        setDateInternal(year, monthOfYear, dayOfMonth);
        updatePickers();
        updateCalendarView();
        notifyDateChanged();
    }

    /**
     * Always applies the date and never notifies; the listener is stored afterwards.
     */
    public void initDate(int year, int monthOfYear, int dayOfMonth,
                         OnGregorianDateSetListener onDateChangedListener) {
        setDateInternal(year, monthOfYear, dayOfMonth);
        updatePickers();
        updateCalendarView();
        // The listener is assigned after the update, and passing null clears any earlier listener.
        listener = onDateChangedListener;
    }

    /**
     * Lenient Calendar rolls overflowing fields forward, e.g. (2023, 1, 30) becomes 2 Mar 2023. A
     * result before 1 Jan 1900, such as (1899, 11, 31), is replaced by the minimum's exact millis.
     */
    final void setDateInternal(int year, int month, int day) {
        selectedCalendar.set(year, month, day);
        if (selectedCalendar.before(minCalendar)) {
            selectedCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        } else if (selectedCalendar.after(maxCalendar)) {
            selectedCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
    }

    final void updatePickers() {
        dayPicker.setMinValue(1);
        // The day range follows the selected month, e.g. February 2024 gives 1-29 and February
        // 2023 gives 1-28. The month range stays the fixed 0-11 set in the constructor.
        dayPicker.setMaxValue(selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        yearPicker.setMinValue(minCalendar.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxCalendar.get(Calendar.YEAR));
        // The values are set only after every range is updated.
        yearPicker.setValue(selectedCalendar.get(Calendar.YEAR));
        monthPicker.setValue(selectedCalendar.get(Calendar.MONTH));
        dayPicker.setValue(selectedCalendar.get(Calendar.DAY_OF_MONTH));
    }

    final void updateCalendarView() {
        // Moves the hidden calendar without animation and without centering.
        calendarView.setDate(selectedCalendar.getTimeInMillis(), false, false);
    }

    final void notifyDateChanged() {
        if (listener != null) {
            // The month is reported zero-based, 0-11, the same scale setDate and initDate accept.
            listener.onDateSet(this, selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH),
                    selectedCalendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Clears focus from the spinner text field the input method is active on and hides the keyboard.
     */
    final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = findFocus();
        // Does nothing unless the input method is serving the focused view inside this picker.
        if (manager != null && focused != null && manager.isActive(focused)) {
            focused.clearFocus();
            manager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
