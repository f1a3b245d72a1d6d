/*
 * Opens a Hebrew date picker for the zmanim pager; ZmanimFragment.showDate hands this listener to
 * the pager adapter. When isDateEnabled is called, it loads the luach records from the content
 * provider and turns each into a marker of Hebrew month, day and name. It then shows the dialog on
 * the given day, with the user's Israel, Jerusalem, pronunciation and language settings. The
 * chosen date comes back through DatePickedListener.
 */
package com.zenrirex.siddurlib;

import android.database.Cursor;

import com.zenrirex.jewishutil.HebrewDateMarker;
import com.zenrirex.jewishutil.HebrewDatePickerDialog;
import com.zenrirex.siddurlib.db.SiddurTable;
import com.zenrirex.siddurlib.model.HebrewDateRecord;
import com.zenrirex.widget.DateSelectionListener;

import java.util.ArrayList;
import java.util.Date;

class DatePickListener implements DateSelectionListener {
    final ZmanimFragment fragment;

    DatePickListener(ZmanimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(Date date) {

    }

    @Override
    public boolean isDateEnabled(int year, int month, int dayOfMonth) {
        DatePickedListener onDateSetListener = new DatePickedListener(this);
        // Only rows whose isDeleted column equals "0" become markers; the cursor is closed as soon
        // as the records are read.
        Cursor cursor = fragment.hostActivity.getContentResolver().query(SiddurTable.luach.toUri(), null, "isDeleted = ?", new String[]{"0"}, null);
        ArrayList<HebrewDateRecord> dates = HebrewDateRecord.listFromCursor(HebrewDateRecord.class, cursor);
        cursor.close();
        ArrayList<HebrewDateMarker> hebrewDates = new ArrayList<HebrewDateMarker>(dates.size());
        for (HebrewDateRecord record : dates) {
            hebrewDates.add(new HebrewDateMarker(record.getAdjustedHebrewMonth(false), record.hebrewDay, record.name));
        }

        HebrewDatePickerDialog dpd = new HebrewDatePickerDialog(fragment.hostActivity, onDateSetListener, year, month, dayOfMonth, true, true, SiddurSettings.isInIsrael(fragment.hostActivity), SiddurSettings.isInJerusalem(fragment.hostActivity),
                SiddurSettings.usesAlternatePronunciation(fragment.hostActivity), SiddurSettings.isHebrewLanguage(fragment.hostActivity), hebrewDates);
        dpd.show();
        return true;
    }

}
