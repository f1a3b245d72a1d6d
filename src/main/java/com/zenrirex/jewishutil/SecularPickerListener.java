/*
 * Forwards each date chosen on the Gregorian picker to the owning dialog's updateDate, reaching
 * the dialog through the pager adapter.
 */
package com.zenrirex.jewishutil;

class SecularPickerListener implements OnGregorianDateSetListener {
    final DatePagerAdapter pagerAdapter;

    SecularPickerListener(DatePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onDateSet(CustomDatePicker view, int year, int month,
                          int day) {
        pagerAdapter.dialog.updateDate(year, month, day);
    }
}
