/*
 * Forwards each date chosen on the Hebrew picker to the owning dialog's updateDate, reaching the
 * dialog through the pager adapter.
 */
package com.zenrirex.jewishutil;

class HebrewPickerListener implements OnHebrewDateSetListener {
    final DatePagerAdapter pagerAdapter;

    HebrewPickerListener(DatePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onDateSet(CustomHebrewDatePicker view, int year, int month,
                          int day) {
        pagerAdapter.dialog.updateDate(year, month, day);
    }
}
