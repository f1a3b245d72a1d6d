/*
 * Stand-in: AltBeacon's Identifier under its obfuscated name: a UUID or a number, as text.
 */
package org.altbeacon.beacon;

import java.util.UUID;

public class j {
    private final String value;

    private j(String value) {
        this.value = value;
    }

    public static j a(String uuid) {
        return new j(UUID.fromString(uuid).toString());
    }

    public static j a(int number) {
        return new j(Integer.toString(number));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof j && ((j) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
