/*
 * Lists the dialog's upcoming dates, one row per label. Each row shows the label as its title and
 * the date, formatted by the dialog's shared dateFormat, as its subtitle. A row whose day, month
 * and year equal the dialog's selection gets a gray background. Counts and contents are read from
 * the dialog's labels and dates lists on every call, so dates needs at least as many entries as
 * labels.
 */
package com.zenrirex.jewishutil;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrirex.rblibv2.jewishUtil.R;

import java.util.Calendar;

/**
 * Adapter for the upcoming dates.
 */
class UpcomingDateAdapter extends ArrayAdapter<String> {
    private final int selectedColor;
    private final int defaultColor;
    /**
     * One Calendar is reused for every row, so getView does not allocate a new one for each call.
     */
    private final Calendar cal = Calendar.getInstance();

    final HebrewDatePickerDialog dialog;

    public UpcomingDateAdapter(HebrewDatePickerDialog dialog) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(dialog.getContext(), 0);
        this.dialog = dialog;

        selectedColor = ContextCompat.getColor(getContext(), android.R.color.darker_gray);
        defaultColor = ContextCompat.getColor(getContext(), android.R.color.transparent);
    }

    @Override
    public int getCount() {
        // This overrides ArrayAdapter's count, so the size comes from the dialog's labels and not
        // from the adapter's own array.
        return dialog.labels.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_date_picker_upcoming, parent,
                    false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.text1);
        TextView subTitle = (TextView) convertView.findViewById(R.id.text2);

        title.setText(dialog.labels.get(position));
        subTitle.setText(HebrewDatePickerDialog.dateFormat.format(dialog.dates.get(position)));

        // Highlight the currently selected date.
        cal.setTime(dialog.dates.get(position));

        // Calendar.MONTH is zero-based, so a date in March gives 2 and matches only when
        // selectedMonth is 2.
        if (cal.get(Calendar.DAY_OF_MONTH) == dialog.selectedDay &&
                cal.get(Calendar.MONTH) == dialog.selectedMonth &&
                cal.get(Calendar.YEAR) == dialog.selectedYear) {
            convertView.setBackgroundColor(selectedColor);
        } else {
            // This reset is needed because a recycled row may still carry the gray highlight from
            // an earlier position.
            convertView.setBackgroundColor(defaultColor);
        }

        return convertView;
    }
}
