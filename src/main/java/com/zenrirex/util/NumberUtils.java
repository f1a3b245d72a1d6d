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

    /**
     * Reads value as a number; null when it is null or not a number.
     */
    public static Double parseDouble(String value) {
        try {
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
