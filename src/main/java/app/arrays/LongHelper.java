/*
 * Forwards long parsing from a start index with a Callback to ValueParser.parseLong.
 */
package app.arrays;

import app.numparse.ValueParser;

/**
 Parsing helper for {@code long} values.
 */
public final class LongHelper {
    public static long parseLong(String s, int index, Callback names) {
        return ValueParser.parseLong(s, index, names);
    }
}
