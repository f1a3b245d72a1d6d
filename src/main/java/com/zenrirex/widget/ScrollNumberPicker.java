package com.zenrirex.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.zenrirex.rblibv2.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Scrolling column of the numbers minNumber..maxNumber, each row the picker's size. The row in
 * view when scrolling stops is the current number.
 */
public class ScrollNumberPicker extends FrameLayout {

    ListView listView;
    int minNumber, maxNumber, currentPosition;
    boolean editable, touchLocked;
    Float textSize;
    NumberFormat numberFormat = new DecimalFormat("0");
    Scroller scroller;
    Runnable scrollRunnable = new ScrollRunnable(this);
    OnNumberChangedListener numberChangedListener;
    private final NumberAdapter adapter;

    public ScrollNumberPicker(Context context, int minNumber, int maxNumber) {
        super(context);
        this.minNumber = minNumber;
        this.maxNumber = maxNumber;
        scroller = new Scroller(context, new EaseOutCubicInterpolator());
        adapter = new NumberAdapter(this, R.layout.widget_number_picker_item, minNumber, maxNumber);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new SnapScrollListener(this));
        listView.setOnItemClickListener(new NumberItemClickListener(this));
        listView.setOnTouchListener(new NumberPickerTouchListener(this));
        addView(listView);
    }

    /**
     * Adds an editable picker to the row with a cover on top of it; the cover hands its touches to
     * the picker's list through dragListener. The list takes them only while its rows are enabled,
     * as they are when editable.
     */
    static ScrollNumberPicker addColumn(LinearLayout row, int minNumber, int maxNumber,
            OnNumberChangedListener listener, OnTouchListener dragListener) {
        ScrollNumberPicker picker = new ScrollNumberPicker(row.getContext(), minNumber, maxNumber);
        picker.numberChangedListener = listener;
        picker.editable = true;
        FrameLayout column = new FrameLayout(row.getContext());
        column.addView(picker);
        View cover = new View(row.getContext());
        cover.setOnTouchListener(dragListener);
        column.addView(cover);
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return picker;
    }

    public int getCurrentNumber() {
        return currentPosition + minNumber;
    }

    /**
     * Shows the number and reports it when it differs from the current one.
     */
    public void setCurrentNumber(int number) {
        if (number - minNumber == currentPosition) {
            return;
        }
        currentPosition = number - minNumber;
        // Setting the adapter again drops the row a tap left selected, which setSelection would
        // otherwise lay out instead.
        listView.setAdapter(adapter);
        listView.setSelection(currentPosition);
        if (numberChangedListener != null) {
            numberChangedListener.onValueChanged(this, number);
        }
    }

    public ListView getListView() {
        return listView;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        adapter.setMaxValue(maxNumber);
    }
}
