package com.zenrirex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Day, month and year pickers side by side, kept in step with calendar.
 */
public class ScrollDatePicker extends LinearLayout {

    Calendar calendar = Calendar.getInstance();
    ScrollNumberPicker dayPicker, monthPicker, yearPicker;

    public ScrollDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        dayPicker = ScrollNumberPicker.addColumn(this, 1, 31, new DayChangeListener(this), new DayPickerTouchListener(this));
        monthPicker = ScrollNumberPicker.addColumn(this, 1, 12, new MonthChangeListener(this), new MonthPickerTouchListener(this));
        yearPicker = ScrollNumberPicker.addColumn(this, 1900, 2100, new YearChangeListener(this), new YearPickerTouchListener(this));
        setDate(calendar);
    }

    public void setDate(Calendar date) {
        calendar = date;
        dayPicker.setMaxNumber(date.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setCurrentNumber(date.get(Calendar.DAY_OF_MONTH));
        monthPicker.setCurrentNumber(date.get(Calendar.MONTH) + 1);
        yearPicker.setCurrentNumber(date.get(Calendar.YEAR));
    }

    /**
     * Sets the month or the year, clamping the day to the month's length first. Otherwise a day
     * of 31 set into a 30-day month, or 29 February into a common year, would roll into the next
     * month.
     */
    void setField(int field, int value) {
        Calendar cal = (Calendar) calendar.clone();
        // Set day 1 first so switching this scratch calendar to a shorter month cannot roll over.
        cal.set(Calendar.DATE, 1);
        cal.set(field, value);
        int numDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (calendar.get(Calendar.DAY_OF_MONTH) > numDays) {
            calendar.set(Calendar.DAY_OF_MONTH, numDays);
        }
        calendar.set(field, value);
        // setDate also gives the day picker the month's length.
        setDate(calendar);
    }
}
