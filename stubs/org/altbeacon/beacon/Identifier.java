/*
 * Stand-in: AltBeacon's Identifier: a UUID or a number, as text.
 */
package org.altbeacon.beacon;

import java.util.UUID;

public class Identifier {
    private final String value;

    private Identifier(String value) {
        this.value = value;
    }

    public static Identifier parse(String uuid) {
        // Only UUID text parses in this stub; AltBeacon's parse also takes decimal and hex
        // numbers.
        return new Identifier(UUID.fromString(uuid).toString());
    }

    public static Identifier fromInt(int number) {
        return new Identifier(Integer.toString(number));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && ((Identifier) o).value.equals(value);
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
