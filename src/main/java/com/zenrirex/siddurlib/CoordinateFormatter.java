/*
 * Formats a latitude and longitude as one readable string: each value's magnitude in decimal
 * degrees from Location.convert, followed by a hemisphere letter. Zero counts as north or east.
 * For example, latitude -33.5 and longitude 151.2 give "33.5° S, 151.2° E".
 */
package com.zenrirex.siddurlib;

import android.location.Location;

public class CoordinateFormatter {
    public static String formatCoordinates(double latitude, double longitude) {
        // The sign only picks the letter; the number itself is written from Math.abs, so it never
        // carries a minus sign.
        boolean north = latitude >= 0;
        String str = "";
        str += Location.convert(Math.abs(latitude), Location.FORMAT_DEGREES);
        str += "° ";
        if (north) {
            str += "N";
        } else {
            str += "S";
        }
        boolean east = longitude >= 0;
        str += ", ";
        str += Location.convert(Math.abs(longitude), Location.FORMAT_DEGREES);
        str += "° ";
        if (east) {
            str += "E";
        } else {
            str += "W";
        }
        return str;
    }
}
