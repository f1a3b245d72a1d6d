/*
 * An AlertDialog with OK, Today and Cancel buttons around a StrictScrollViewPager with a
 * TabPageIndicator, whose pages come from DatePagerAdapter. It keeps the selected Gregorian year,
 * zero-based month and day. updateDate pushes these to whichever of hebrewPicker and
 * gregorianPicker are set and refreshes the upcoming-dates list. loadDates stores a ListView and
 * starts a DateListTask, which fills dates and labels and then attaches its adapter.
 */
package com.zenrirex.jewishutil;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zenrirex.rblibv2.jewishUtil.R;
import com.zenrirex.widget.StrictScrollViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({"deprecation"})
public class HebrewDatePickerDialog extends AlertDialog {

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM d yyyy", Locale.getDefault());

    CustomDatePicker gregorianPicker;

    CustomHebrewDatePicker hebrewPicker;

    ListView listView;

    // Parallel to labels: index i of labels names the date at index i here. DateListTask replaces
    // both lists, and DateListItemListener reads this list by position.
    public ArrayList<Date> dates;

    public ArrayList<String> labels;

    // Gregorian values with a zero-based month, as last passed to updateDate.
    int selectedYear, selectedMonth, selectedDay;

    final DatePickerDialog.OnDateSetListener callback;

    // Fixed at construction. DateListTask reads inIsrael, inJerusalem, alternatePronunciation and
    // showHebrew.
    final boolean showLunar,
            showSolar,
            inIsrael,
            inJerusalem,
            alternatePronunciation,
            showHebrew;

    // May be null, in which case DateListTask skips matching markers.
    ArrayList<HebrewDateMarker> entries;

    private StrictScrollViewPager viewPager;
    private TabPageIndicator tabIndicator;

    private void bindViews(View v) {
        this.viewPager = (StrictScrollViewPager) v.findViewById(R.id.pager);
        this.tabIndicator = (TabPageIndicator) v.findViewById(R.id.tabPageIndicator);
    }

    public HebrewDatePickerDialog(Context context,
                                  DatePickerDialog.OnDateSetListener callback,
                                  int year, int month, int day,
                                  boolean showSolar,
                                  boolean showLunar,
                                  boolean inIsrael,
                                  boolean inJerusalem,
                                  boolean alternatePronunciation,
                                  boolean showHebrew,
                                  @Nullable ArrayList<HebrewDateMarker> entries) {
        super(context);
        this.callback = callback;
        this.showSolar = showSolar;
        this.showLunar = showLunar;
        this.inIsrael = inIsrael;
        this.inJerusalem = inJerusalem;
        this.alternatePronunciation = alternatePronunciation;
        this.showHebrew = showHebrew;
        this.entries = entries;
        setupDialog();
        // Runs after setupDialog; if a picker is still null at this point, updateDate only stores
        // the fields for that picker.
        updateDate(year, month, day);
    }

    private void setupDialog() {
        final DialogButtonListener listener = new DialogButtonListener(this);
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.ok), listener);
        setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getString(R.string.menu_today), listener);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), listener);
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_heb_eng_date_picker, null);
        setView(root);
        bindViews(root);

        this.viewPager.setAdapter(new DatePagerAdapter(this));
        this.viewPager.setCurrentItem(0,false);
        // Keeps up to five pages on each side of the current one alive, so the pickers are not
        // torn down when the user switches tabs.
        this.viewPager.setOffscreenPageLimit(5);
        this.tabIndicator.setViewPager(viewPager);
    }

    final void updateDate(int year, int month, int day) {
        this.selectedDay = day;
        this.selectedMonth = month;
        this.selectedYear = year;

        if (this.hebrewPicker != null)
            this.hebrewPicker.setDate(year, month, day);

        if (this.gregorianPicker != null)
            this.gregorianPicker.setDate(year, month, day);

        // The list is invalidated only once DateListTask has attached its adapter.
        if (listView != null && listView.getAdapter() != null)
            ((UpcomingDateAdapter) this.listView.getAdapter()).notifyDataSetInvalidated();
    }

    void loadDates(ListView listView) {
        this.listView = listView;
        // The task gets a one-element array holding null, which doInBackground casts back to
        // Void[].
        new DateListTask(this).executeTask(new Void[]{null});

    }
}
