/*
 * Reads and writes model values in an Android Bundle, so BaseModel uses it for both toBundle and
 * fromBundle. Getters return null for absent keys instead of the Bundle's primitive defaults.
 * Putting null removes the key, so a null field round-trips as null.
 */
package com.zenrirex.model;

import android.os.Bundle;

public class BundleWriter extends ValueWriter {
    private Bundle bundle;

    public BundleWriter(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String getString(String key) {
        return bundle.containsKey(key) ? bundle.getString(key) : null;
    }

    @Override
    public Integer getInteger(String key) {
        // Without the containsKey check, a missing key would read as 0 instead of null.
        return bundle.containsKey(key) ? bundle.getInt(key) : null;
    }

    @Override
    public Boolean getBoolean(String key) {
        return bundle.containsKey(key) ? bundle.getBoolean(key) : null;
    }

    @Override
    public Double getDouble(String key) {
        return bundle.containsKey(key) ? bundle.getDouble(key) : null;
    }

    @Override
    public Long getLong(String key) {
        return bundle.containsKey(key) ? bundle.getLong(key) : null;
    }

    @Override
    public Float getFloat(String key) {
        return bundle.containsKey(key) ? bundle.getFloat(key) : null;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public void putString(String key, String value) {
        if (value == null) {
            // Removing rather than storing null keeps the getters' containsKey test meaning "has a
            // value".
            bundle.remove(key);
        } else {
            bundle.putString(key, value);
        }
    }

    @Override
    public void putInteger(String key, Integer value) {
        if (value == null) {
            bundle.remove(key);
        } else {
            bundle.putInt(key, value);
        }
    }

    @Override
    public void putBoolean(String key, Boolean value) {
        if (value == null) {
            bundle.remove(key);
        } else {
            bundle.putBoolean(key, value);
        }
    }

    @Override
    public void putDouble(String key, Double value) {
        if (value == null) {
            bundle.remove(key);
        } else {
            bundle.putDouble(key, value);
        }
    }
}
