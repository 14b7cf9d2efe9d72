/*
 * Forwards long parsing from a start index with a Invocable to PropertyBase.parseLong.
 */
package app.arrays;

import app.array2.Invocable;

import app.platform.numbers.PropertyBase;

/**
 Parsing helper for {@code long} values.
 */
public final class LongHelper {
    public static long parseLong(String s, int index, Invocable names) {
        return PropertyBase.parseLong(s, index, names);
    }
}
