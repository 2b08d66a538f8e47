// Stand-in for AltBeacon's Identifier (org.altbeacon.beacon.Identifier): a beacon id part (UUID, major, minor).
package org.altbeacon.beacon;

public class Identifier {
    private final String value;

    private Identifier(String value) {
        this.value = value;
    }

    /** A UUID or hex string is kept in lower case, a decimal number without leading zeros. */
    public static Identifier parse(String text) {
        String value = text.trim().toLowerCase();
        // Text that is neither decimal, hex nor a UUID is kept as it is, where AltBeacon's parse
        // throws; "007" becomes "7".
        return new Identifier(value.matches("\\d+") ? String.valueOf(Integer.parseInt(value)) : value);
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
