package com.zenrirex.jewishutil;

/**
 * A caller's marked Hebrew date (month Nisan = 1, day) with its label, listed in the upcoming tab.
 */
public class HebrewDateMarker {
    final int month;
    final int day;
    final String label;

    public HebrewDateMarker(int month, Integer day, String label) {
        this.month = month;
        this.day = day;
        this.label = label;
    }
}
