/*
 * Zero-pads through one Formatter that writes into a StringBuilder cleared on every call, so 7
 * becomes "07" and 12 stays "12". Locale.US keeps the digits ASCII, and the buffers are reused by
 * every call on the same instance.
 */
package com.zenrirex.jewishutil;

import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Formatter for an integer where ints 0-9 are zero padded (i.e. 01, 02, etc.)
 *
 */
final class TwoDigitFormatter implements NumberPicker.Formatter {

    final StringBuilder builder = new StringBuilder();

    final java.util.Formatter formatter = new java.util.Formatter(builder, Locale.US);

    final Object[] args = new Object[1];

    public String format(int value) {
        args[0] = value;
        builder.delete(0, builder.length());
        formatter.format("%02d", args);
        return formatter.toString();
    }
}
