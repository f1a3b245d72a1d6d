/*
 * Adds typed puts to a ValueReader so one adapter can both receive writeTo output and serve
 * readFrom.
 */
package com.zenrirex.model;

public abstract class ValueWriter extends ValueReader {
    public abstract void putString(String key, String value);

    public abstract void putInteger(String key, Integer value);

    public abstract void putBoolean(String key, Boolean value);

    public abstract void putDouble(String key, Double value);
}
