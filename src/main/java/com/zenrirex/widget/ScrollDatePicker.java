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
}
