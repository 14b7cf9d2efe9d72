/*
 * Forwards long parsing from a start index with a NameMap to PropertyBase.parseLong.
 */
package app.arrays;

import app.platform.numbers.PropertyBase;

/**
 Parsing helper for {@code long} values.
 */
public final class LongHelper {
    public static long parseLong(String s, int index, NameMap names) {
        return PropertyBase.parseLong(s, index, names);
    }
}
