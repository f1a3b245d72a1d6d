/*
 * Supplies the pages of the dialog's swipeable date picker: a Gregorian picker at position 0, a
 * Hebrew picker at 1 and, when the dialog's showSolar flag is set, a list filled by the dialog's
 * loadDates at 2. Each picker page is stored back on the dialog and seeded with the dialog's
 * selected year, month and day. Its listener then forwards every change to the dialog's
 * updateDate.
 */
package com.zenrirex.jewishutil;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrirex.rblibv2.jewishUtil.R;

class DatePagerAdapter extends PagerAdapter {
    final HebrewDatePickerDialog dialog;

    DatePagerAdapter(HebrewDatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // Without showSolar only positions 0 and 1 exist, so the list page is never created.
        return dialog.showSolar ? 3 : 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so view equality is the whole
        // check.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup vg, int position) {
        LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
        View view;

        switch (position) {

            case 1:
                view = inflater.inflate(R.layout.page_hebrew_date_picker, vg, false);
                setupHebrewPicker((CustomHebrewDatePicker) view);
                break;

            case 2:
                view = new ListView(dialog.getContext());
                dialog.loadDates((ListView) view);
                break;

            // Position 0, and any position other than 1 or 2, gets the Gregorian picker.
            default:
                view = inflater.inflate(R.layout.page_date_picker, vg, false);
                setupSecularPicker((CustomDatePicker) view);
                break;
        }

        // The views were inflated with attachToRoot false, so this is their only add; destroyItem
        // removes them again.
        vg.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup vg, int position, Object object) {
        vg.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {

            case 0:
                return dialog.getContext().getString(R.string.secular);
            case 1:
                return dialog.getContext().getString(R.string.hebrew);
            case 2:
                return dialog.getContext().getString(R.string.upcoming);

            default:
                return null;
        }
    }

    private void setupSecularPicker(CustomDatePicker picker) {
        // Recreating the page overwrites this reference, so the dialog holds the most recently
        // created Gregorian picker.
        dialog.gregorianPicker = picker;
        dialog.gregorianPicker.initDate(dialog.selectedYear, dialog.selectedMonth, dialog.selectedDay, new SecularPickerListener(this));
    }

    private void setupHebrewPicker(CustomHebrewDatePicker picker) {
        dialog.hebrewPicker = picker;
        dialog.hebrewPicker.initDate(dialog.selectedYear, dialog.selectedMonth, dialog.selectedDay, new HebrewPickerListener(this));
    }
}
