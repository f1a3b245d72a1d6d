/*
 * Builds, in the background, the dialog's list of labelled dates for the 365 days after today,
 * then attaches that list to the dialog's ListView. computeDates moves a calendar forward one day
 * at a time and sets up a HebrewDay with the dialog's location and display options. For each day
 * it appends entries to the parallel labels and dates lists: user markers matching the Hebrew
 * month and day, the day's own labels, and on Saturdays a Shabbat label. onDatesLoaded then
 * installs an UpcomingDateAdapter and a DateListItemListener.
 */
package com.zenrirex.jewishutil;

import com.zenrirex.util.BackgroundTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class DateListTask extends BackgroundTask {
    final HebrewDatePickerDialog dialog;
    DateListTask(HebrewDatePickerDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params arrive as the Void array that loadDates passes to executeTask.
        return computeDates((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDatesLoaded((Void) result);
    }

    protected Void computeDates (Void... params) {
        Calendar today = PickerCalendars.currentCalendar();
        HebrewDay day = new HebrewDay();
        ShabbatLabels shabbatLabels = new ShabbatLabels();
        day.setInIsrael(dialog.inIsrael);
        day.setInJerusalem(dialog.inJerusalem);
        day.setAlternatePronunciation(dialog.alternatePronunciation);
        day.setShowHebrew(dialog.showHebrew);
        // Fresh lists replace any earlier results; labels and dates stay index-aligned because
        // each entry is added to both together.
        dialog.labels = new ArrayList<>();
        dialog.dates = new ArrayList<>();
        for (int i = 0; i < 365; i++) {
            // The day is advanced before it is examined, so the range runs from tomorrow to 365
            // days ahead and today is never listed.
            today.add(Calendar.DAY_OF_MONTH, 1);
            day.setDate(today);
            if (dialog.entries != null) {
                for (HebrewDateMarker entry : dialog.entries) {
                    // months 11, 12 and 13 are also matched against each other across leap and common years
                    if ((day.month == entry.month || (entry.month == 12 && day.month == 11) || (entry.month == 13 && day.month == 11) || (entry.month == 11 && day.month == 13)) && day.dayOfMonth == entry.day) {
                        dialog.labels.add(entry.label);
                        // getTime returns a new Date on each call, so the stored dates do not
                        // share the calendar that keeps advancing.
                        dialog.dates.add(today.getTime());
                    }
                }
            }

            List<String> dayLabels = day.getDayLabels();
            if (dayLabels.size() > 0) {
                for (String label : dayLabels) {
                    dialog.labels.add(label);
                    dialog.dates.add(today.getTime());
                }
            }

            if (day.dayOfWeek == Calendar.SATURDAY) {
                shabbatLabels.setDay(day);
                String labelHebrew = shabbatLabels.getHebrewLabel();
                String labelEnglish = shabbatLabels.getEnglishLabel();
                if (labelHebrew != null) {
                    // A Saturday gets an entry only when a Hebrew label exists; the English label
                    // is shown in its place when showHebrew is false.
                    String shownLabel = dialog.showHebrew ? labelHebrew : labelEnglish;
                    dialog.labels.add(shownLabel);
                    dialog.dates.add(today.getTime());
                }
            }

        }

        return null;
    }

    protected void onDatesLoaded(Void result) {
        super.onPostExecute(result);
        dialog.listView.setAdapter(new UpcomingDateAdapter(dialog));
        dialog.listView.setOnItemClickListener(new DateListItemListener(this));
    }
}
