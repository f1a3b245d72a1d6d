package com.zenrirex.util;

/**
 * Numeric helpers.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * Limits value to the range min..max.
     */
    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
