/*
 * Handles the dialog's buttons. Positive reports the selected date to the callback, and neutral
 * reports today's date and then dismisses the dialog. Both pass null as the view.
 */
package com.zenrirex.jewishutil;

import android.content.DialogInterface;

import java.util.Calendar;

class DialogButtonListener implements DialogInterface.OnClickListener {
    final HebrewDatePickerDialog dialog;

    DialogButtonListener(HebrewDatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(DialogInterface dialogInterface, int which) {

        switch (which) {

            case DialogInterface.BUTTON_POSITIVE:

                if (dialog.callback != null) {
                    dialog.callback.onDateSet(null, dialog.selectedYear, dialog.selectedMonth, dialog.selectedDay);
                }

                break;

            case DialogInterface.BUTTON_NEUTRAL:

                // When showLunar is set, today comes from PickerCalendars.currentCalendar instead
                // of the default calendar, and the year, month and day fields below are read from
                // it.
                Calendar cal;
                if (dialog.showLunar) {
                    cal = PickerCalendars.currentCalendar();
                } else {
                    cal = Calendar.getInstance();
                }

                if (dialog.callback != null) {
                    dialog.callback.onDateSet(null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
                    // The dialog is dismissed only when a callback is set; without one, neutral
                    // does nothing here.
                    dialog.dismiss();
                }

                break;
        }
    }
}
