/*
 * Builds three columns: two editable number pickers and a stack of AM and PM buttons labelled from
 * the default locale's symbols, then shows 12:00 AM. setTime stores the time in fields and moves
 * both pickers and the button selection to it.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;

/**
 * Hour (1..12) and minute pickers with AM and PM buttons.
 */
public class ScrollTimePicker extends LinearLayout {

    ScrollNumberPicker hourPicker, minutePicker;
    View amButton, pmButton;
    int hour, minute;
    boolean isAm;

    public ScrollTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        hourPicker = ScrollNumberPicker.addColumn(this, 1, 12, new HourChangeListener(this), new HourPickerTouchListener(this));
        minutePicker = ScrollNumberPicker.addColumn(this, 0, 59, new MinuteChangeListener(this), new MinutePickerTouchListener(this));
        // The pattern 00 pads to two digits, so 5 becomes 05.
        minutePicker.numberFormat = new DecimalFormat("00");
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(VERTICAL);
        String[] amPm = new DateFormatSymbols().getAmPmStrings();
        amButton = addButton(buttons, amPm[0], new AmClickListener(this));
        pmButton = addButton(buttons, amPm[1], new PmClickListener(this));
        addView(buttons);
        // The hour picker moves from 1 to 12 and fires its change listener, while minute 0 matches
        // the minute picker's starting position, so no minute change is reported.
        setTime(12, 0, true);
    }

    private static View addButton(LinearLayout buttons, String text, OnClickListener listener) {
        Button button = new Button(buttons.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button);
        return button;
    }

    public void setTime(int hour, int minute, boolean isAm) {
        this.hour = hour;
        this.minute = minute;
        this.isAm = isAm;
        // The fields are set first, so a change listener fired by setCurrentNumber already sees
        // the new time.
        hourPicker.setCurrentNumber(hour);
        minutePicker.setCurrentNumber(minute);
        amButton.setSelected(isAm);
        pmButton.setSelected(!isAm);
    }
}
